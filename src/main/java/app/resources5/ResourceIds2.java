/*
 * Holds fixed numeric data with no methods and no instance state: 365 int constants with values
 * from 0 to 64, followed by more than two hundred int arrays of much larger values. Callers read
 * the fields directly, and nothing in the class reads or writes them. The constants and arrays are
 * linked only by convention: a constant used as a position must be below the length of the array
 * it is applied to. Because the same value often sits at different positions in different arrays,
 * a position belongs to one array only. The constants are fixed at compile time, while the arrays
 * are created once during class initialization.
 */
package app.resources5;

/**
 * Styleable attribute indices and attribute id arrays.
 */
public final class ResourceIds2{
    /**
     * Each constant down to the first array is a static final int set from a literal, which Java
     * treats as a constant variable: the compiler copies the number into every class that reads
     * it. A changed value here therefore reaches other classes only after they are recompiled as
     * well. Reading one of these constants does not by itself trigger initialization of this
     * class. Constants are declared in name order, not value order, so the lines around one tell
     * nothing about its value.
     */
    public static final int ID_A=10;
    /**
     * Read as a position, 44 needs an array of at least 45 elements. Only nine arrays here are
     * that long: IDS_q (53), IDS_Q9 (63), IDS_G8 (76), IDS_h1 (91), IDS_d8 (108), IDS_a8 (115),
     * IDS_e8 (122), IDS_Z7 (124) and IDS_F7 (127). Used with any other array, 44 would throw
     * ArrayIndexOutOfBoundsException.
     */
    public static final int ID_A1=44;
    public static final int ID_A2=22;
    /**
     * The name suffixes do not form complete sets. This group has ID_A, ID_A1, ID_A2 and ID_A6 but
     * no ID_A0 and nothing from ID_A3 to ID_A5, and other groups skip other digits, so no member
     * can be assumed to exist from the pattern alone.
     */
    public static final int ID_A6=1;
    public static final int ID_B=11;
    /**
     * Many constants hold 0, among them ID_B0, ID_B3, ID_B5, ID_K5 and ID_K6. Position 0 is valid
     * in every array below except the five empty ones, IDS_d, IDS_A7, IDS_A8, IDS_B8 and IDS_C8,
     * where even index 0 throws ArrayIndexOutOfBoundsException.
     */
    public static final int ID_B0=0;
    public static final int ID_B1=46;
    public static final int ID_B2=23;
    /**
     * ID_B0, ID_B3 and ID_B5 hold the same number but are separate fields, so editing one leaves
     * the others at 0. Because each value is copied into the classes that read it, a compiled
     * reader keeps only the number and not which of the three fields it came from.
     */
    public static final int ID_B3=0;
    public static final int ID_B4=1;
    public static final int ID_B5=0;
    public static final int ID_B6=2;
    public static final int ID_C=12;
    public static final int ID_C0=1;
    public static final int ID_C1=48;
    public static final int ID_C2=24;
    public static final int ID_C3=1;
    public static final int ID_C4=2;
    public static final int ID_C5=1;
    public static final int ID_C6=3;
    public static final int ID_D=13;
    public static final int ID_D0=2;
    public static final int ID_D1=50;
    public static final int ID_D2=26;
    public static final int ID_D3=2;
    public static final int ID_D4=4;
    public static final int ID_D5=4;
    public static final int ID_D6=4;
    public static final int ID_E=14;
    public static final int ID_E0=3;
    public static final int ID_E1=52;
    public static final int ID_E2=27;
    public static final int ID_E4=5;
    public static final int ID_E5=5;
    public static final int ID_E6=5;
    public static final int ID_F=15;
    public static final int ID_F0=4;
    public static final int ID_F1=54;
    public static final int ID_F2=30;
    public static final int ID_F3=1;
    public static final int ID_F4=6;
    public static final int ID_F5=6;
    public static final int ID_F6=6;
    public static final int ID_G=16;
    public static final int ID_G0=5;
    public static final int ID_G1=56;
    public static final int ID_G2=31;
    public static final int ID_G3=4;
    public static final int ID_G4=7;
    public static final int ID_G6=7;
    public static final int ID_H=17;
    public static final int ID_H0=6;
    public static final int ID_H1=58;
    public static final int ID_H2=33;
    public static final int ID_H3=5;
    public static final int ID_H4=9;
    public static final int ID_H6=8;
    public static final int ID_I=18;
    public static final int ID_I0=7;
    public static final int ID_I1=60;
    public static final int ID_I2=34;
    public static final int ID_I3=12;
    public static final int ID_I4=10;
    public static final int ID_J=19;
    public static final int ID_J0=8;
    /**
     * 62 is exactly the last valid position of IDS_Q9, whose 63 elements span indices 0 to 62, so
     * one more would step outside that array.
     */
    public static final int ID_J1=62;
    public static final int ID_J2=35;
    public static final int ID_J3=14;
    public static final int ID_J4=11;
    public static final int ID_K=21;
    public static final int ID_K0=9;
    /**
     * 64 is the largest value among all the constants. As a position it fits only arrays of 65 or
     * more elements: IDS_G8 (76), IDS_h1 (91), IDS_d8 (108), IDS_a8 (115), IDS_e8 (122), IDS_Z7
     * (124) and IDS_F7 (127). IDS_Q9, with 63 elements, is too short.
     */
    public static final int ID_K1=64;
    public static final int ID_K2=37;
    public static final int ID_K3=20;
    public static final int ID_K4=13;
    public static final int ID_K5=0;
    public static final int ID_K6=0;
    public static final int ID_L=22;
    public static final int ID_L0=10;
    public static final int ID_L2=38;
    public static final int ID_L3=23;
    public static final int ID_L4=14;
    public static final int ID_L5=1;
    public static final int ID_L6=2;
    public static final int ID_M=23;
    public static final int ID_M1=0;
    public static final int ID_M2=39;
    public static final int ID_M3=26;
    public static final int ID_M4=16;
    public static final int ID_M5=2;
    public static final int ID_M6=4;
    public static final int ID_N=24;
    public static final int ID_N0=0;
    public static final int ID_N1=1;
    public static final int ID_N2=41;
    public static final int ID_N4=17;
    public static final int ID_N5=3;
    public static final int ID_N6=6;
    public static final int ID_O=25;
    public static final int ID_O0=1;
    public static final int ID_O1=2;
    public static final int ID_O2=42;
    public static final int ID_O3=0;
    public static final int ID_O5=4;
    public static final int ID_O6=8;
    public static final int ID_P=26;
    public static final int ID_P0=2;
    public static final int ID_P1=3;
    public static final int ID_P3=1;
    public static final int ID_P5=5;
    public static final int ID_P6=9;
    public static final int ID_Q=27;
    public static final int ID_Q0=4;
    public static final int ID_Q1=4;
    public static final int ID_Q3=2;
    public static final int ID_Q4=0;
    public static final int ID_Q5=6;
    public static final int ID_Q6=10;
    public static final int ID_R=28;
    public static final int ID_R0=5;
    public static final int ID_R1=5;
    public static final int ID_R3=3;
    public static final int ID_R4=1;
    public static final int ID_R5=7;
    public static final int ID_R6=11;
    public static final int ID_S=29;
    public static final int ID_S0=6;
    public static final int ID_S1=6;
    public static final int ID_S2=0;
    public static final int ID_S3=4;
    public static final int ID_S4=2;
    public static final int ID_S5=8;
    public static final int ID_S6=12;
    public static final int ID_T=30;
    public static final int ID_T0=7;
    public static final int ID_T2=1;
    public static final int ID_T3=5;
    public static final int ID_T5=9;
    public static final int ID_T6=13;
    public static final int ID_U=32;
    public static final int ID_U1=0;
    public static final int ID_U2=2;
    public static final int ID_U3=6;
    public static final int ID_U4=0;
    public static final int ID_U6=14;
    public static final int ID_V=33;
    public static final int ID_V0=0;
    public static final int ID_V1=1;
    public static final int ID_V2=3;
    public static final int ID_V3=7;
    public static final int ID_V4=1;
    public static final int ID_V5=0;
    public static final int ID_V6=15;
    public static final int ID_W=34;
    public static final int ID_W0=1;
    public static final int ID_W1=2;
    public static final int ID_W2=4;
    public static final int ID_W4=2;
    public static final int ID_W5=1;
    public static final int ID_W6=16;
    public static final int ID_X=35;
    public static final int ID_X0=2;
    public static final int ID_X1=3;
    public static final int ID_X2=5;
    public static final int ID_X3=0;
    public static final int ID_X4=3;
    public static final int ID_X5=2;
    public static final int ID_X6=21;
    public static final int ID_Y=36;
    public static final int ID_Y0=3;
    public static final int ID_Y1=4;
    public static final int ID_Y3=1;
    public static final int ID_Y5=3;
    public static final int ID_Y6=22;
    public static final int ID_Z=37;
    public static final int ID_Z0=4;
    public static final int ID_Z1=5;
    public static final int ID_Z3=2;
    public static final int ID_Z4=0;
    public static final int ID_Z5=4;
    public static final int ID_Z6=23;
    public static final int ID_a0=38;
    /**
     * ID_a1 (6) and ID_A1 (44) are different fields, since Java names are case-sensitive. Swapping
     * one for the other still compiles and quietly reads a different position. The same holds for
     * pairs such as ID_b1 and ID_B1, which hold 7 and 46.
     */
    public static final int ID_a1=6;
    public static final int ID_a2=6;
    public static final int ID_a4=3;
    public static final int ID_a5=1;
    public static final int ID_a6=5;
    public static final int ID_a7=24;
    public static final int ID_b0=39;
    public static final int ID_b1=7;
    public static final int ID_b2=7;
    public static final int ID_b3=0;
    public static final int ID_b4=4;
    public static final int ID_b5=2;
    public static final int ID_b7=25;
    public static final int ID_c0=40;
    public static final int ID_c1=8;
    public static final int ID_c3=1;
    public static final int ID_c4=5;
    public static final int ID_c5=3;
    public static final int ID_c6=0;
    public static final int ID_c7=26;
    public static final int ID_d0=41;
    public static final int ID_d2=0;
    public static final int ID_d3=2;
    public static final int ID_d4=6;
    public static final int ID_d5=4;
    public static final int ID_d6=1;
    public static final int ID_d7=27;
    public static final int ID_e0=42;
    public static final int ID_e1=0;
    public static final int ID_e2=1;
    public static final int ID_e3=3;
    public static final int ID_e4=7;
    public static final int ID_e5=5;
    public static final int ID_e6=2;
    public static final int ID_e7=28;
    public static final int ID_f0=43;
    public static final int ID_f1=1;
    public static final int ID_f2=2;
    public static final int ID_f3=4;
    public static final int ID_f4=8;
    public static final int ID_f5=6;
    public static final int ID_f6=3;
    public static final int ID_f7=29;
    public static final int ID_g0=44;
    public static final int ID_g1=2;
    public static final int ID_g2=3;
    public static final int ID_g3=5;
    public static final int ID_g4=9;
    public static final int ID_g5=7;
    public static final int ID_g6=4;
    public static final int ID_g7=30;
    public static final int ID_h0=45;
    public static final int ID_h2=4;
    public static final int ID_h3=8;
    public static final int ID_h4=10;
    public static final int ID_h5=8;
    public static final int ID_h6=5;
    public static final int ID_h7=31;
    public static final int ID_i0=46;
    public static final int ID_i1=8;
    public static final int ID_i2=5;
    public static final int ID_i3=9;
    public static final int ID_i5=10;
    public static final int ID_i6=6;
    public static final int ID_i7=32;
    public static final int ID_j0=47;
    public static final int ID_j1=10;
    public static final int ID_j3=10;
    public static final int ID_j5=11;
    public static final int ID_j6=7;
    public static final int ID_j7=33;
    public static final int ID_k=0;
    public static final int ID_k0=48;
    public static final int ID_k1=12;
    public static final int ID_k2=0;
    public static final int ID_k3=11;
    public static final int ID_k4=0;
    public static final int ID_k5=12;
    public static final int ID_k6=8;
    public static final int ID_k7=34;
    public static final int ID_l=1;
    public static final int ID_l0=49;
    public static final int ID_l1=14;
    public static final int ID_l2=1;
    public static final int ID_l4=1;
    public static final int ID_l5=13;
    public static final int ID_l6=9;
    public static final int ID_l7=35;
    public static final int ID_m=2;
    public static final int ID_m0=50;
    public static final int ID_m1=16;
    public static final int ID_m2=3;
    public static final int ID_m3=0;
    public static final int ID_m5=14;
    public static final int ID_m7=36;
    public static final int ID_n=3;
    public static final int ID_n0=51;
    public static final int ID_n1=18;
    public static final int ID_n2=4;
    public static final int ID_n3=1;
    public static final int ID_n4=0;
    public static final int ID_n5=15;
    public static final int ID_n7=37;
    public static final int ID_o=4;
    public static final int ID_o0=52;
    public static final int ID_o1=20;
    public static final int ID_o2=7;
    public static final int ID_o3=2;
    public static final int ID_o5=23;
    public static final int ID_o6=0;
    public static final int ID_o7=38;
    public static final int ID_p1=22;
    public static final int ID_p2=8;
    public static final int ID_p3=3;
    public static final int ID_p4=0;
    public static final int ID_p5=25;
    public static final int ID_p6=1;
    public static final int ID_p7=39;
    public static final int ID_q1=24;
    public static final int ID_q2=10;
    public static final int ID_q3=4;
    public static final int ID_q4=1;
    public static final int ID_q5=26;
    public static final int ID_q6=2;
    /**
     * ID_r to ID_z hold 0 to 8, one apart in letter order, and ID_k to ID_o hold 0 to 4 the same
     * way. The two runs reuse the same small numbers, so equal values do not make the fields
     * interchangeable.
     */
    public static final int ID_r=0;
    public static final int ID_r0=0;
    public static final int ID_r1=26;
    public static final int ID_r2=11;
    public static final int ID_r3=5;
    public static final int ID_r4=2;
    public static final int ID_r5=28;
    public static final int ID_r6=3;
    public static final int ID_s=1;
    public static final int ID_s0=1;
    public static final int ID_s1=28;
    public static final int ID_s2=12;
    public static final int ID_s3=6;
    public static final int ID_s4=3;
    public static final int ID_s5=29;
    public static final int ID_s6=4;
    public static final int ID_t=2;
    public static final int ID_t0=3;
    public static final int ID_t1=30;
    public static final int ID_t2=14;
    public static final int ID_t4=4;
    public static final int ID_t5=30;
    public static final int ID_t6=5;
    public static final int ID_t7=0;
    public static final int ID_u=3;
    public static final int ID_u0=6;
    public static final int ID_u1=32;
    public static final int ID_u2=15;
    public static final int ID_u5=31;
    public static final int ID_u6=6;
    public static final int ID_v=4;
    public static final int ID_v0=8;
    public static final int ID_v1=34;
    public static final int ID_v2=16;
    public static final int ID_v4=0;
    public static final int ID_v6=7;
    public static final int ID_w=5;
    public static final int ID_w0=9;
    public static final int ID_w1=36;
    public static final int ID_w2=18;
    public static final int ID_w3=0;
    public static final int ID_w4=1;
    public static final int ID_w6=8;
    public static final int ID_x=6;
    public static final int ID_x0=10;
    public static final int ID_x1=38;
    public static final int ID_x2=19;
    public static final int ID_x4=2;
    public static final int ID_x6=9;
    public static final int ID_y=7;
    public static final int ID_y0=11;
    public static final int ID_y1=40;
    public static final int ID_y2=20;
    public static final int ID_y4=3;
    public static final int ID_y5=0;
    public static final int ID_z=8;
    public static final int ID_z1=42;
    public static final int ID_z2=21;
    public static final int ID_z6=0;
    /**
     * From here on every field is a static final int[]. The final modifier fixes which array the
     * field points to, not the elements inside it. Each array is built once, in declaration order,
     * when the class is first initialized, and any read of one of these array fields triggers
     * that. IDS_a holds 29 ascending values at positions 0 to 28. For example, 2130969844 sits at
     * position 12 here but at position 3 in IDS_x7.
     */
    public static final int[] IDS_a={
        2130969507,
        2130969515,
        2130969516,
        2130969707,
        2130969708,
        2130969709,
        2130969710,
        2130969711,
        2130969712,
        2130969782,
        2130969815,
        2130969816,
        2130969844,
        2130969957,
        2130969964,
        2130969970,
        2130969971,
        2130969974,
        2130969995,
        2130970017,
        2130970150,
        2130970245,
        2130970306,
        2130970330,
        2130970331,
        2130970473,
        2130970476,
        2130970604,
        2130970615
    };
    /**
     * A one-element array, so position 0 is its only valid index. Its value 16842931 is also the
     * first element of IDS_g8 and IDS_I8.
     */
    public static final int[] IDS_b={
        16842931
    };
    /**
     * The value 16843071 shows that a position depends on the array: it is at position 0 here and
     * in IDS_N7, but at 3 in IDS_T9, 11 in IDS_Z7 and 16 in IDS_a8.
     */
    public static final int[] IDS_c={
        16843071
    };
    /**
     * A zero-length array: its length is 0, a loop over it runs no times, and any index read, 0
     * included, throws ArrayIndexOutOfBoundsException. Each {} initializer creates its own array,
     * so this one and the other empty arrays, IDS_A7, IDS_A8, IDS_B8 and IDS_C8, are distinct
     * objects and compare unequal with ==.
     */
    public static final int[] IDS_d={};
    /**
     * Starts with the same two values as IDS_a, 2130969507 and 2130969515 at positions 0 and 1,
     * and then diverges. 2130969957 is at position 3 here but at 13 in IDS_a, so a position valid
     * for one array cannot be carried over to the other.
     */
    public static final int[] IDS_e={
        2130969507,
        2130969515,
        2130969662,
        2130969957,
        2130970476,
        2130970615
    };
    public static final int[] IDS_f={
        2130969871,
        2130970001
    };
    /**
     * Eight elements at positions 0 to 7: one small value first and seven larger ones after it in
     * ascending order. The leading 16842994 also sits at position 1 of both IDS_L9 and IDS_aa.
     */
    public static final int[] IDS_g={
        16842994,
        2130969565,
        2130969566,
        2130970133,
        2130970134,
        2130970240,
        2130970420,
        2130970422
    };
    /**
     * The 14 elements are consecutive integers from 2130968647 to 2130968660, so position p holds
     * 2130968647 + p. For p = 13 that gives 2130968660, the last element. The shortcut holds only
     * while the run stays unbroken, since inserting or removing a value shifts every later
     * position.
     */
    public static final int[] IDS_h={
        2130968647,
        2130968648,
        2130968649,
        2130968650,
        2130968651,
        2130968652,
        2130968653,
        2130968654,
        2130968655,
        2130968656,
        2130968657,
        2130968658,
        2130968659,
        2130968660
    };
    /**
     * Positions 0 to 3 hold 2130968661 to 2130968664, then position 4 jumps to 2130968670. The
     * skipped values 2130968665 to 2130968669 are the first five elements of IDS_q, and 2130968671
     * onward starts IDS_j.
     */
    public static final int[] IDS_i={
        2130968661,
        2130968662,
        2130968663,
        2130968664,
        2130968670
    };
    public static final int[] IDS_j={
        2130968671,
        2130968672,
        2130968673,
        2130968674,
        2130968675
    };
    /**
     * Positions 0 to 10 hold the unbroken run 2130968709 to 2130968719, and position 11 jumps to
     * 2130968735. The values in between, 2130968720 to 2130968734, form the last fifteen elements
     * of IDS_q.
     */
    public static final int[] IDS_p={
        2130968709,
        2130968710,
        2130968711,
        2130968712,
        2130968713,
        2130968714,
        2130968715,
        2130968716,
        2130968717,
        2130968718,
        2130968719,
        2130968735
    };
    /**
     * 53 elements at positions 0 to 52, in three consecutive runs: 2130968665 to 2130968669 at
     * positions 0 to 4, 2130968676 to 2130968708 at 5 to 37, and 2130968720 to 2130968734 at 38 to
     * 52. So 2130968676 is at position 5, not 11, because the six values 2130968670 to 2130968675
     * are absent here.
     */
    public static final int[] IDS_q={
        2130968665,
        2130968666,
        2130968667,
        2130968668,
        2130968669,
        2130968676,
        2130968677,
        2130968678,
        2130968679,
        2130968680,
        2130968681,
        2130968682,
        2130968683,
        2130968684,
        2130968685,
        2130968686,
        2130968687,
        2130968688,
        2130968689,
        2130968690,
        2130968691,
        2130968692,
        2130968693,
        2130968694,
        2130968695,
        2130968696,
        2130968697,
        2130968698,
        2130968699,
        2130968700,
        2130968701,
        2130968702,
        2130968703,
        2130968704,
        2130968705,
        2130968706,
        2130968707,
        2130968708,
        2130968720,
        2130968721,
        2130968722,
        2130968723,
        2130968724,
        2130968725,
        2130968726,
        2130968727,
        2130968728,
        2130968729,
        2130968730,
        2130968731,
        2130968732,
        2130968733,
        2130968734
    };
    /**
     * 20 elements. Together with IDS_q0 it covers every integer from 2130968736 to 2130968767
     * exactly once. IDS_q0 takes 2130968739, 2130968741 and 2130968745 to 2130968754, and this
     * array takes the remaining twenty, with 2130968755 to 2130968767 at positions 7 to 19.
     */
    public static final int[] IDS_p0={
        2130968736,
        2130968737,
        2130968738,
        2130968740,
        2130968742,
        2130968743,
        2130968744,
        2130968755,
        2130968756,
        2130968757,
        2130968758,
        2130968759,
        2130968760,
        2130968761,
        2130968762,
        2130968763,
        2130968764,
        2130968765,
        2130968766,
        2130968767
    };
    /**
     * 12 elements at positions 0 to 11. After the two isolated values 2130968739 and 2130968741,
     * the run 2130968745 to 2130968754 fills positions 2 to 11.
     */
    public static final int[] IDS_q0={
        2130968739,
        2130968741,
        2130968745,
        2130968746,
        2130968747,
        2130968748,
        2130968749,
        2130968750,
        2130968751,
        2130968752,
        2130968753,
        2130968754
    };
    public static final int[] IDS_z0={
        2130968777,
        2130968778
    };
    /**
     * Eleven elements: seven small values at positions 0 to 6 and 2130968779 to 2130968782 at 7 to
     * 10. Its first five values, 16842965 to 16842969, recur in IDS_a8 at positions 1 to 5, and
     * 16843699 and 16843700 sit at positions 18 and 19 there, so again a position belongs to one
     * array.
     */
    public static final int[] IDS_A0={
        16842965,
        16842966,
        16842967,
        16842968,
        16842969,
        16843699,
        16843700,
        2130968779,
        2130968780,
        2130968781,
        2130968782
    };
    /**
     * Nine consecutive values, 2130968768 to 2130968776, continuing straight on from the
     * 2130968767 that ends IDS_p0. IDS_z0 holds the next two, 2130968777 and 2130968778, and
     * IDS_A0 holds the four after those at its positions 7 to 10.
     */
    public static final int[] IDS_M0={
        2130968768,
        2130968769,
        2130968770,
        2130968771,
        2130968772,
        2130968773,
        2130968774,
        2130968775,
        2130968776
    };
    /**
     * Nine scattered values that, together with IDS_d1 and IDS_h1, cover each integer from
     * 2130968784 to 2130968886 exactly once. This array takes 2130968792, 2130968796, 2130968809,
     * 2130968810, 2130968841, 2130968842, 2130968859, 2130968860 and 2130968886. IDS_d1 takes
     * 2130968793 to 2130968795, and IDS_h1 takes the other 91.
     */
    public static final int[] IDS_U0={
        2130968792,
        2130968796,
        2130968809,
        2130968810,
        2130968841,
        2130968842,
        2130968859,
        2130968860,
        2130968886
    };
    public static final int[] IDS_d1={
        2130968793,
        2130968794,
        2130968795
    };
    /**
     * 91 elements at positions 0 to 90, made of five consecutive runs: 2130968784 to 2130968791 at
     * 0 to 7, 2130968797 to 2130968808 at 8 to 19, 2130968811 to 2130968840 at 20 to 49,
     * 2130968843 to 2130968858 at 50 to 65, and 2130968861 to 2130968885 at 66 to 90. Within a
     * run, a value's position is the run's start position plus the value minus the run's first
     * value, so 2130968820 is at 20 + 9 = 29.
     */
    public static final int[] IDS_h1={
        2130968784,
        2130968785,
        2130968786,
        2130968787,
        2130968788,
        2130968789,
        2130968790,
        2130968791,
        2130968797,
        2130968798,
        2130968799,
        2130968800,
        2130968801,
        2130968802,
        2130968803,
        2130968804,
        2130968805,
        2130968806,
        2130968807,
        2130968808,
        2130968811,
        2130968812,
        2130968813,
        2130968814,
        2130968815,
        2130968816,
        2130968817,
        2130968818,
        2130968819,
        2130968820,
        2130968821,
        2130968822,
        2130968823,
        2130968824,
        2130968825,
        2130968826,
        2130968827,
        2130968828,
        2130968829,
        2130968830,
        2130968831,
        2130968832,
        2130968833,
        2130968834,
        2130968835,
        2130968836,
        2130968837,
        2130968838,
        2130968839,
        2130968840,
        2130968843,
        2130968844,
        2130968845,
        2130968846,
        2130968847,
        2130968848,
        2130968849,
        2130968850,
        2130968851,
        2130968852,
        2130968853,
        2130968854,
        2130968855,
        2130968856,
        2130968857,
        2130968858,
        2130968861,
        2130968862,
        2130968863,
        2130968864,
        2130968865,
        2130968866,
        2130968867,
        2130968868,
        2130968869,
        2130968870,
        2130968871,
        2130968872,
        2130968873,
        2130968874,
        2130968875,
        2130968876,
        2130968877,
        2130968878,
        2130968879,
        2130968880,
        2130968881,
        2130968882,
        2130968883,
        2130968884,
        2130968885
    };
    /**
     * IDS_L1 and IDS_T1 are back-to-back runs: 2130968887 to 2130968893 (7 elements) and
     * 2130968894 to 2130968901 (8 elements). They begin just after the 2130968886 that ends
     * IDS_U0.
     */
    public static final int[] IDS_L1={
        2130968887,
        2130968888,
        2130968889,
        2130968890,
        2130968891,
        2130968892,
        2130968893
    };
    public static final int[] IDS_T1={
        2130968894,
        2130968895,
        2130968896,
        2130968897,
        2130968898,
        2130968899,
        2130968900,
        2130968901
    };
    /**
     * Six elements: 2130968902 at position 0, then 2130968946 to 2130968950 at 1 to 5. The gap
     * from 2130968903 to 2130968945 is exactly the 43 elements of IDS_j2.
     */
    public static final int[] IDS_c2={
        2130968902,
        2130968946,
        2130968947,
        2130968948,
        2130968949,
        2130968950
    };
    /**
     * 43 consecutive values, 2130968903 to 2130968945, so position p holds 2130968903 + p, and the
     * last index, 42, holds 2130968945.
     */
    public static final int[] IDS_j2={
        2130968903,
        2130968904,
        2130968905,
        2130968906,
        2130968907,
        2130968908,
        2130968909,
        2130968910,
        2130968911,
        2130968912,
        2130968913,
        2130968914,
        2130968915,
        2130968916,
        2130968917,
        2130968918,
        2130968919,
        2130968920,
        2130968921,
        2130968922,
        2130968923,
        2130968924,
        2130968925,
        2130968926,
        2130968927,
        2130968928,
        2130968929,
        2130968930,
        2130968931,
        2130968932,
        2130968933,
        2130968934,
        2130968935,
        2130968936,
        2130968937,
        2130968938,
        2130968939,
        2130968940,
        2130968941,
        2130968942,
        2130968943,
        2130968944,
        2130968945
    };
    /**
     * IDS_Q2, IDS_P2 and IDS_R2 share the run 2130969134 to 2130969142 without overlap. IDS_Q2
     * holds 2130969134, this array holds 2130969135 to 2130969137, and IDS_R2 holds 2130969138 to
     * 2130969142 at its positions 1 to 5, behind its own smaller first value 2130968576.
     */
    public static final int[] IDS_P2={
        2130969135,
        2130969136,
        2130969137
    };
    public static final int[] IDS_Q2={
        2130969134
    };
    public static final int[] IDS_R2={
        2130968576,
        2130969138,
        2130969139,
        2130969140,
        2130969141,
        2130969142
    };
    public static final int[] IDS_Y2={
        2130969145,
        2130969146
    };
    /**
     * Four elements interleaved with IDS_Y2. This array has 2130969143, 2130969144, 2130969147 and
     * 2130969148, while IDS_Y2 has the two values between them, 2130969145 and 2130969146.
     */
    public static final int[] IDS_Z2={
        2130969143,
        2130969144,
        2130969147,
        2130969148
    };
    public static final int[] IDS_a3={
        2130969149,
        2130969150,
        2130969151,
        2130969152,
        2130969153,
        2130969154,
        2130969155,
        2130969156,
        2130969157,
        2130969158,
        2130969159,
        2130969160
    };
    /**
     * Seven elements that share the run 2130969161 to 2130969171 with IDS_t3 and IDS_u3. This
     * array keeps 2130969161 to 2130969163, 2130969166, 2130969167, 2130969170 and 2130969171.
     * IDS_t3 takes 2130969164 and 2130969165, and IDS_u3 takes 2130969168 and 2130969169.
     */
    public static final int[] IDS_l3={
        2130969161,
        2130969162,
        2130969163,
        2130969166,
        2130969167,
        2130969170,
        2130969171
    };
    public static final int[] IDS_t3={
        2130969164,
        2130969165
    };
    public static final int[] IDS_u3={
        2130969168,
        2130969169
    };
    public static final int[] IDS_v3={
        2130969172,
        2130969173
    };
    public static final int[] IDS_x3={
        2130969203,
        2130969204,
        2130969205,
        2130969206,
        2130969207,
        2130969208
    };
    /**
     * 26 consecutive values, 2130969177 to 2130969202. Position p holds 2130969177 + p, so index
     * 25 holds 2130969202. The next integer, 2130969203, is the first element of IDS_x3.
     */
    public static final int[] IDS_y3={
        2130969177,
        2130969178,
        2130969179,
        2130969180,
        2130969181,
        2130969182,
        2130969183,
        2130969184,
        2130969185,
        2130969186,
        2130969187,
        2130969188,
        2130969189,
        2130969190,
        2130969191,
        2130969192,
        2130969193,
        2130969194,
        2130969195,
        2130969196,
        2130969197,
        2130969198,
        2130969199,
        2130969200,
        2130969201,
        2130969202
    };
    public static final int[] IDS_z3={
        2130969209,
        2130969210,
        2130969211,
        2130969212,
        2130969213,
        2130969214
    };
    public static final int[] IDS_A3={
        2130969231,
        2130969235,
        2130969245
    };
    /**
     * 28 elements: every integer from 2130969215 to 2130969244 except 2130969231 and 2130969235,
     * which IDS_A3 holds along with 2130969245. Because 2130969231 is missing, 2130969232 sits at
     * position 16 rather than 17.
     */
    public static final int[] IDS_E3={
        2130969215,
        2130969216,
        2130969217,
        2130969218,
        2130969219,
        2130969220,
        2130969221,
        2130969222,
        2130969223,
        2130969224,
        2130969225,
        2130969226,
        2130969227,
        2130969228,
        2130969229,
        2130969230,
        2130969232,
        2130969233,
        2130969234,
        2130969236,
        2130969237,
        2130969238,
        2130969239,
        2130969240,
        2130969241,
        2130969242,
        2130969243,
        2130969244
    };
    public static final int[] IDS_N3={
        2130969246,
        2130969247,
        2130969248,
        2130969249,
        2130969250,
        2130969251,
        2130969252,
        2130969253
    };
    /**
     * Eleven elements. In the span 2130969254 to 2130969272 it shares the range with IDS_i4,
     * IDS_j4 and IDS_m4, and each integer there goes to exactly one of the four. This array takes
     * 2130969254, 2130969261, 2130969262 and 2130969266 to 2130969268. It also holds 2130968783 at
     * position 0 and 2130969347 to 2130969350 at positions 7 to 10.
     */
    public static final int[] IDS_W3={
        2130968783,
        2130969254,
        2130969261,
        2130969262,
        2130969266,
        2130969267,
        2130969268,
        2130969347,
        2130969348,
        2130969349,
        2130969350
    };
    /**
     * Ten elements: 2130969255 to 2130969260 at positions 0 to 5, then 2130969263, 2130969265,
     * 2130969270 and 2130969271. Two integers it skips in that span, 2130969264 and 2130969269,
     * form IDS_j4.
     */
    public static final int[] IDS_i4={
        2130969255,
        2130969256,
        2130969257,
        2130969258,
        2130969259,
        2130969260,
        2130969263,
        2130969265,
        2130969270,
        2130969271
    };
    public static final int[] IDS_j4={
        2130969264,
        2130969269
    };
    public static final int[] IDS_m4={
        2130969272
    };
    public static final int[] IDS_o4={
        2130969273,
        2130969274,
        2130969275,
        2130969276,
        2130969277
    };
    public static final int[] IDS_u4={
        2130969278,
        2130969296,
        2130969297,
        2130969302
    };
    public static final int[] IDS_z4={
        2130969294,
        2130969295
    };
    /**
     * 19 elements: 2130969279 to 2130969293 at positions 0 to 14 and 2130969298 to 2130969301 at
     * 15 to 18. The values between, 2130969294 to 2130969297, are split between IDS_z4 (2130969294
     * and 2130969295) and IDS_u4 (2130969296 and 2130969297).
     */
    public static final int[] IDS_A4={
        2130969279,
        2130969280,
        2130969281,
        2130969282,
        2130969283,
        2130969284,
        2130969285,
        2130969286,
        2130969287,
        2130969288,
        2130969289,
        2130969290,
        2130969291,
        2130969292,
        2130969293,
        2130969298,
        2130969299,
        2130969300,
        2130969301
    };
    public static final int[] IDS_O4={
        2130969303,
        2130969304,
        2130969305,
        2130969306,
        2130969307
    };
    public static final int[] IDS_P4={
        2130969308,
        2130969309,
        2130969310
    };
    public static final int[] IDS_T4={
        2130969315,
        2130969316,
        2130969345,
        2130969346
    };
    /**
     * 32 elements: 2130969311 to 2130969314 at positions 0 to 3 and 2130969317 to 2130969344 at 4
     * to 31. IDS_T4 holds the gaps on either side, 2130969315 and 2130969316 plus 2130969345 and
     * 2130969346, and IDS_W3 continues with 2130969347.
     */
    public static final int[] IDS_Y4={
        2130969311,
        2130969312,
        2130969313,
        2130969314,
        2130969317,
        2130969318,
        2130969319,
        2130969320,
        2130969321,
        2130969322,
        2130969323,
        2130969324,
        2130969325,
        2130969326,
        2130969327,
        2130969328,
        2130969329,
        2130969330,
        2130969331,
        2130969332,
        2130969333,
        2130969334,
        2130969335,
        2130969336,
        2130969337,
        2130969338,
        2130969339,
        2130969340,
        2130969341,
        2130969342,
        2130969343,
        2130969344
    };
    public static final int[] IDS_v5={
        2130969351,
        2130969352,
        2130969353,
        2130969354,
        2130969355,
        2130969356,
        2130969357,
        2130969358,
        2130969359,
        2130969360
    };
    public static final int[] IDS_w5={
        2130968577,
        2130968578,
        2130968579
    };
    public static final int[] IDS_x5={
        2130969361
    };
    /**
     * Six elements: 2130969362 at position 0, then 2130969370 to 2130969374 at 1 to 5. IDS_A5
     * holds exactly the seven integers between, 2130969363 to 2130969369.
     */
    public static final int[] IDS_z5={
        2130969362,
        2130969370,
        2130969371,
        2130969372,
        2130969373,
        2130969374
    };
    public static final int[] IDS_A5={
        2130969363,
        2130969364,
        2130969365,
        2130969366,
        2130969367,
        2130969368,
        2130969369
    };
    public static final int[] IDS_G5={
        2130969375
    };
    /**
     * Five elements: 2130970407 first, then 2130970520 to 2130970523. IDS_I5 carries the run on
     * with 2130970524 to 2130970527, so between them the two arrays hold the unbroken span
     * 2130970520 to 2130970527.
     */
    public static final int[] IDS_H5={
        2130970407,
        2130970520,
        2130970521,
        2130970522,
        2130970523
    };
    public static final int[] IDS_I5={
        2130970524,
        2130970525,
        2130970526,
        2130970527
    };
    public static final int[] IDS_J5={
        16842901,
        16842903,
        16842904,
        16843692,
        2130969174,
        2130969376,
        2130969377,
        2130969378,
        2130969379,
        2130970124
    };
    public static final int[] IDS_U5={
        2130969380,
        2130969381,
        2130969382,
        2130969383,
        2130969384,
        2130969385
    };
    /**
     * Ten elements: 16843296 at position 0, then 2130969391 to 2130969399. IDS_m6 opens with the
     * same 16843296 and then holds 2130969386 to 2130969390. IDS_N8 holds 16843296 alone, and
     * IDS_x9 has it at position 2.
     */
    public static final int[] IDS_b6={
        16843296,
        2130969391,
        2130969392,
        2130969393,
        2130969394,
        2130969395,
        2130969396,
        2130969397,
        2130969398,
        2130969399
    };
    public static final int[] IDS_m6={
        16843296,
        2130969386,
        2130969387,
        2130969388,
        2130969389,
        2130969390
    };
    /**
     * Ten scattered values in the span 2130969400 to 2130969466. With IDS_y6, IDS_I6 and IDS_J6 it
     * covers that span of 67 integers exactly once, since 10 + 9 + 5 + 43 = 67.
     */
    public static final int[] IDS_n6={
        2130969400,
        2130969401,
        2130969432,
        2130969433,
        2130969458,
        2130969459,
        2130969460,
        2130969464,
        2130969465,
        2130969466
    };
    public static final int[] IDS_y6={
        2130969418,
        2130969419,
        2130969420,
        2130969421,
        2130969422,
        2130969423,
        2130969424,
        2130969425,
        2130969426
    };
    public static final int[] IDS_I6={
        2130969441,
        2130969442,
        2130969443,
        2130969444,
        2130969445
    };
    /**
     * 43 elements in five runs: 2130969402 to 2130969417 at positions 0 to 15, 2130969427 to
     * 2130969431 at 16 to 20, 2130969434 to 2130969440 at 21 to 27, 2130969446 to 2130969457 at 28
     * to 39, and 2130969461 to 2130969463 at 40 to 42.
     */
    public static final int[] IDS_J6={
        2130969402,
        2130969403,
        2130969404,
        2130969405,
        2130969406,
        2130969407,
        2130969408,
        2130969409,
        2130969410,
        2130969411,
        2130969412,
        2130969413,
        2130969414,
        2130969415,
        2130969416,
        2130969417,
        2130969427,
        2130969428,
        2130969429,
        2130969430,
        2130969431,
        2130969434,
        2130969435,
        2130969436,
        2130969437,
        2130969438,
        2130969439,
        2130969440,
        2130969446,
        2130969447,
        2130969448,
        2130969449,
        2130969450,
        2130969451,
        2130969452,
        2130969453,
        2130969454,
        2130969455,
        2130969456,
        2130969457,
        2130969461,
        2130969462,
        2130969463
    };
    public static final int[] IDS_q7={
        2130969467,
        2130969468,
        2130969469,
        2130969470,
        2130969471,
        2130969472
    };
    public static final int[] IDS_r7={
        2130969473,
        2130969474,
        2130969475,
        2130969476,
        2130969477,
        2130969478,
        2130969479,
        2130969480,
        2130969481,
        2130969482,
        2130969483,
        2130969484,
        2130969485,
        2130969486
    };
    public static final int[] IDS_s7={
        2130969487
    };
    /**
     * Six elements with the same contents, in the same order, as IDS_G9. They remain two separate
     * arrays: == between them is false, Arrays.equals is true, and a write into an element of
     * either leaves the other unchanged.
     */
    public static final int[] IDS_u7={
        16843036,
        16843156,
        16843157,
        16843158,
        16843532,
        16843533
    };
    public static final int[] IDS_v7={
        16842960,
        16843161
    };
    /**
     * Four elements. The 16843161 at position 0 here is also at position 1 of IDS_v7 and is the
     * sole element of IDS_H9. 16843849 to 16843851 follow at positions 1 to 3.
     */
    public static final int[] IDS_w7={
        16843161,
        16843849,
        16843850,
        16843851
    };
    public static final int[] IDS_x7={
        16842964,
        16843919,
        16844096,
        2130969844,
        2130969872,
        2130970121,
        2130970122,
        2130970467
    };
    public static final int[] IDS_y7={
        2130970460,
        2130970461,
        2130970464,
        2130970465
    };
    public static final int[] IDS_z7={
        2130970117,
        2130970118
    };
    /**
     * Another zero-length array: its length is 0, and any index read throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] IDS_A7={};
    public static final int[] IDS_B7={
        16843033,
        2130970449,
        2130970602,
        2130970603
    };
    public static final int[] IDS_C7={
        16843074,
        2130970598,
        2130970599,
        2130970600
    };
    public static final int[] IDS_D7={
        16842804,
        16843117,
        16843118,
        16843119,
        16843120,
        16843666,
        16843667
    };
    public static final int[] IDS_E7={
        16842804,
        2130969500,
        2130969501,
        2130969502,
        2130969503,
        2130969504,
        2130969824,
        2130969825,
        2130969826,
        2130969827,
        2130969830,
        2130969831,
        2130969832,
        2130969834,
        2130969847,
        2130969905,
        2130969927,
        2130969936,
        2130970041,
        2130970124,
        2130970534,
        2130970572
    };
    /**
     * 127 elements at positions 0 to 126, the longest array here. After two small values at
     * positions 0 and 1 come 2130968583 to 2130968595 at 2 to 14, 2130968597 to 2130968615 at 15
     * to 33, and then 2130968620 at 34. The skipped 2130968596 appears in IDS_b9 instead. The
     * elements ascend, which Arrays.binarySearch needs in order to return correct positions on
     * this array.
     */
    public static final int[] IDS_F7={
        16842839,
        16842926,
        2130968583,
        2130968584,
        2130968585,
        2130968586,
        2130968587,
        2130968588,
        2130968589,
        2130968590,
        2130968591,
        2130968592,
        2130968593,
        2130968594,
        2130968595,
        2130968597,
        2130968598,
        2130968599,
        2130968600,
        2130968601,
        2130968602,
        2130968603,
        2130968604,
        2130968605,
        2130968606,
        2130968607,
        2130968608,
        2130968609,
        2130968610,
        2130968611,
        2130968612,
        2130968613,
        2130968614,
        2130968615,
        2130968620,
        2130968634,
        2130968635,
        2130968636,
        2130968637,
        2130969499,
        2130969541,
        2130969558,
        2130969559,
        2130969560,
        2130969561,
        2130969562,
        2130969568,
        2130969569,
        2130969608,
        2130969617,
        2130969670,
        2130969671,
        2130969672,
        2130969673,
        2130969674,
        2130969675,
        2130969676,
        2130969685,
        2130969686,
        2130969693,
        2130969722,
        2130969806,
        2130969811,
        2130969812,
        2130969817,
        2130969819,
        2130969836,
        2130969837,
        2130969840,
        2130969841,
        2130969843,
        2130969970,
        2130969988,
        2130970129,
        2130970130,
        2130970131,
        2130970132,
        2130970135,
        2130970136,
        2130970137,
        2130970138,
        2130970139,
        2130970140,
        2130970141,
        2130970142,
        2130970143,
        2130970274,
        2130970275,
        2130970276,
        2130970305,
        2130970307,
        2130970341,
        2130970344,
        2130970345,
        2130970346,
        2130970386,
        2130970392,
        2130970394,
        2130970395,
        2130970435,
        2130970437,
        2130970489,
        2130970546,
        2130970548,
        2130970549,
        2130970550,
        2130970552,
        2130970553,
        2130970554,
        2130970555,
        2130970564,
        2130970565,
        2130970618,
        2130970619,
        2130970620,
        2130970621,
        2130970714,
        2130970737,
        2130970738,
        2130970739,
        2130970740,
        2130970741,
        2130970742,
        2130970743,
        2130970744,
        2130970745,
        2130970746
    };
    public static final int[] IDS_G7={
        2130969508,
        2130969519,
        2130969521,
        2130969972,
        2130970200,
        2130970252,
        2130970712
    };
    public static final int[] IDS_H7={
        16843065,
        2130969962,
        2130969996,
        2130970213,
        2130970409,
        2130970412,
        2130970629,
        2130970632,
        2130970634
    };
    /**
     * Eleven elements. Its last three, 2130970267, 2130970269 and 2130970270 at positions 8 to 10,
     * make up the whole of IDS_x8, where they sit at positions 0 to 2.
     */
    public static final int[] IDS_I7={
        2130969517,
        2130969844,
        2130969883,
        2130969884,
        2130969885,
        2130969886,
        2130969887,
        2130969965,
        2130970267,
        2130970269,
        2130970270
    };
    public static final int[] IDS_J7={
        2130969517,
        2130969844,
        2130970009,
        2130970012,
        2130970014,
        2130970015,
        2130970018,
        2130970030,
        2130970031,
        2130970032,
        2130970040,
        2130970208
    };
    public static final int[] IDS_K7={
        16843840,
        2130969517,
        2130969528,
        2130969529,
        2130969530,
        2130969531,
        2130969532,
        2130969534,
        2130969535,
        2130969536,
        2130969950,
        2130970401,
        2130970404
    };
    public static final int[] IDS_L7={
        2130968641
    };
    public static final int[] IDS_M7={
        2130970340,
        2130970406
    };
    public static final int[] IDS_N7={
        16843071,
        16843072,
        2130969580,
        2130969582,
        2130969583,
        2130969585,
        2130969586,
        2130969590,
        2130969713,
        2130969714,
        2130969716,
        2130969717,
        2130969719
    };
    public static final int[] IDS_O7={
        2130969592,
        2130969593,
        2130969594,
        2130969595,
        2130969596,
        2130969597,
        2130969598,
        2130969599,
        2130969600,
        2130969601
    };
    public static final int[] IDS_P7={
        16843016,
        2130969605,
        2130969606,
        2130969607
    };
    /**
     * 42 elements: seven small values at positions 0 to 6 and 35 larger ones at 7 to 41, ascending
     * throughout. 2130969611 opens the larger group at position 7, and 2130970578 closes it at 41.
     */
    public static final int[] IDS_Q7={
        16842804,
        16842901,
        16842904,
        16842923,
        16843039,
        16843087,
        16843237,
        2130969611,
        2130969612,
        2130969615,
        2130969616,
        2130969618,
        2130969619,
        2130969620,
        2130969622,
        2130969623,
        2130969624,
        2130969625,
        2130969626,
        2130969627,
        2130969628,
        2130969633,
        2130969634,
        2130969635,
        2130969637,
        2130969655,
        2130969656,
        2130969657,
        2130969658,
        2130969659,
        2130969660,
        2130969661,
        2130969858,
        2130969963,
        2130969975,
        2130969980,
        2130970359,
        2130970401,
        2130970404,
        2130970415,
        2130970567,
        2130970578
    };
    public static final int[] IDS_R7={
        2130969610,
        2130969629,
        2130969630,
        2130969631,
        2130970398,
        2130970423,
        2130970425
    };
    public static final int[] IDS_S7={
        2130969997,
        2130969999,
        2130970000
    };
    public static final int[] IDS_T7={
        2130969650,
        2130969653
    };
    public static final int[] IDS_U7={
        2130969651,
        2130970192,
        2130970399
    };
    public static final int[] IDS_V7={
        2130969666,
        2130969667,
        2130969720,
        2130969874,
        2130969875,
        2130969876,
        2130969877,
        2130969878,
        2130969879,
        2130969880,
        2130970203,
        2130970381,
        2130970383,
        2130970468,
        2130970604,
        2130970605,
        2130970617
    };
    public static final int[] IDS_W7={
        2130970054,
        2130970055
    };
    public static final int[] IDS_X7={
        16843173,
        16843551,
        16844359,
        2130968642,
        2130970037
    };
    public static final int[] IDS_Y7={
        16843015,
        2130969563,
        2130969570,
        2130969571
    };
    /**
     * 124 elements: 27 small values at positions 0 to 26, then 97 larger ones at 27 to 123. IDS_d8
     * starts with the same 34 values but lacks 2130969702, so from position 34 on the two differ:
     * here position 34 holds 2130969702, and there it holds 2130969823.
     */
    public static final int[] IDS_Z7={
        16842948,
        16842960,
        16842972,
        16842996,
        16842997,
        16842999,
        16843000,
        16843001,
        16843002,
        16843039,
        16843040,
        16843071,
        16843072,
        16843551,
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843701,
        16843702,
        16843770,
        16843840,
        2130969488,
        2130969489,
        2130969523,
        2130969524,
        2130969525,
        2130969603,
        2130969701,
        2130969702,
        2130969823,
        2130969907,
        2130969908,
        2130969909,
        2130969910,
        2130969911,
        2130969912,
        2130969913,
        2130969914,
        2130969915,
        2130969916,
        2130969917,
        2130969918,
        2130969919,
        2130969921,
        2130969922,
        2130969923,
        2130969924,
        2130969925,
        2130969953,
        2130970056,
        2130970057,
        2130970058,
        2130970059,
        2130970060,
        2130970061,
        2130970062,
        2130970063,
        2130970064,
        2130970065,
        2130970066,
        2130970067,
        2130970068,
        2130970069,
        2130970070,
        2130970071,
        2130970072,
        2130970073,
        2130970074,
        2130970075,
        2130970076,
        2130970077,
        2130970078,
        2130970079,
        2130970080,
        2130970081,
        2130970082,
        2130970083,
        2130970084,
        2130970085,
        2130970086,
        2130970087,
        2130970088,
        2130970089,
        2130970090,
        2130970091,
        2130970092,
        2130970093,
        2130970094,
        2130970095,
        2130970096,
        2130970097,
        2130970098,
        2130970099,
        2130970100,
        2130970101,
        2130970103,
        2130970104,
        2130970105,
        2130970106,
        2130970107,
        2130970108,
        2130970109,
        2130970110,
        2130970111,
        2130970114,
        2130970119,
        2130970234,
        2130970235,
        2130970282,
        2130970291,
        2130970299,
        2130970335,
        2130970336,
        2130970337,
        2130970637,
        2130970639,
        2130970641,
        2130970719
    };
    /**
     * 115 elements: 25 small values at positions 0 to 24 and 90 larger ones at 25 to 114. It
     * includes values that IDS_Z7 lacks, such as 16842965 to 16842969 at positions 1 to 5. As a
     * result, shared values sit at different positions, for example 16843071 at 16 here and at 11
     * in IDS_Z7.
     */
    public static final int[] IDS_a8={
        16842948,
        16842965,
        16842966,
        16842967,
        16842968,
        16842969,
        16842972,
        16842996,
        16842997,
        16842998,
        16842999,
        16843000,
        16843001,
        16843002,
        16843039,
        16843040,
        16843071,
        16843072,
        16843699,
        16843700,
        16843701,
        16843702,
        16843840,
        16844091,
        16844092,
        2130969523,
        2130969524,
        2130969525,
        2130969603,
        2130969641,
        2130969642,
        2130969643,
        2130969644,
        2130969645,
        2130969698,
        2130969701,
        2130969702,
        2130969907,
        2130969908,
        2130969909,
        2130969910,
        2130969911,
        2130969912,
        2130969913,
        2130969914,
        2130969915,
        2130969916,
        2130969917,
        2130969918,
        2130969919,
        2130969921,
        2130969922,
        2130969923,
        2130969924,
        2130969925,
        2130969953,
        2130970048,
        2130970056,
        2130970057,
        2130970058,
        2130970059,
        2130970060,
        2130970061,
        2130970062,
        2130970063,
        2130970064,
        2130970065,
        2130970066,
        2130970067,
        2130970068,
        2130970069,
        2130970070,
        2130970071,
        2130970072,
        2130970073,
        2130970074,
        2130970075,
        2130970076,
        2130970077,
        2130970078,
        2130970079,
        2130970080,
        2130970081,
        2130970082,
        2130970083,
        2130970084,
        2130970085,
        2130970086,
        2130970087,
        2130970088,
        2130970089,
        2130970090,
        2130970091,
        2130970092,
        2130970093,
        2130970094,
        2130970095,
        2130970096,
        2130970097,
        2130970098,
        2130970099,
        2130970100,
        2130970101,
        2130970103,
        2130970104,
        2130970105,
        2130970106,
        2130970107,
        2130970108,
        2130970109,
        2130970110,
        2130970111,
        2130970114,
        2130970116,
        2130970119
    };
    public static final int[] IDS_b8={
        2130970347,
        2130970348,
        2130970349,
        2130970350
    };
    public static final int[] IDS_c8={
        2130969705,
        2130970298
    };
    /**
     * 108 elements at positions 0 to 107, beginning with the same 27 small values as IDS_Z7. Among
     * the larger values it leaves out several that IDS_Z7 holds, 2130970059 to 2130970061 among
     * them. It also adds 2130970236, which IDS_Z7 lacks.
     */
    public static final int[] IDS_d8={
        16842948,
        16842960,
        16842972,
        16842996,
        16842997,
        16842999,
        16843000,
        16843001,
        16843002,
        16843039,
        16843040,
        16843071,
        16843072,
        16843551,
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843701,
        16843702,
        16843770,
        16843840,
        2130969488,
        2130969489,
        2130969523,
        2130969524,
        2130969525,
        2130969603,
        2130969701,
        2130969823,
        2130969907,
        2130969908,
        2130969909,
        2130969910,
        2130969911,
        2130969912,
        2130969913,
        2130969914,
        2130969915,
        2130969916,
        2130969917,
        2130969918,
        2130969919,
        2130969921,
        2130969922,
        2130969923,
        2130969924,
        2130969925,
        2130969953,
        2130970056,
        2130970057,
        2130970058,
        2130970062,
        2130970066,
        2130970067,
        2130970068,
        2130970071,
        2130970072,
        2130970073,
        2130970074,
        2130970075,
        2130970076,
        2130970077,
        2130970078,
        2130970079,
        2130970080,
        2130970081,
        2130970082,
        2130970085,
        2130970090,
        2130970091,
        2130970094,
        2130970095,
        2130970096,
        2130970097,
        2130970098,
        2130970099,
        2130970100,
        2130970101,
        2130970103,
        2130970104,
        2130970105,
        2130970106,
        2130970107,
        2130970108,
        2130970109,
        2130970110,
        2130970111,
        2130970114,
        2130970119,
        2130970234,
        2130970235,
        2130970236,
        2130970282,
        2130970291,
        2130970299,
        2130970335,
        2130970336,
        2130970337,
        2130970637,
        2130970639,
        2130970641,
        2130970719
    };
    /**
     * 122 elements. Two values absent from IDS_Z7, 16843189 and 16843190, sit at positions 13 and
     * 14. Every later shared value is therefore two places further on than in IDS_Z7: 16843551 is
     * at position 15 here and at 13 there.
     */
    public static final int[] IDS_e8={
        16842948,
        16842960,
        16842972,
        16842996,
        16842997,
        16842999,
        16843000,
        16843001,
        16843002,
        16843039,
        16843040,
        16843071,
        16843072,
        16843189,
        16843190,
        16843551,
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843701,
        16843702,
        16843770,
        16843840,
        2130969488,
        2130969489,
        2130969523,
        2130969524,
        2130969525,
        2130969603,
        2130969697,
        2130969701,
        2130969702,
        2130969804,
        2130969823,
        2130969907,
        2130969908,
        2130969909,
        2130969910,
        2130969911,
        2130969912,
        2130969913,
        2130969914,
        2130969915,
        2130969916,
        2130969917,
        2130969918,
        2130969919,
        2130969921,
        2130969922,
        2130969923,
        2130969924,
        2130969925,
        2130969953,
        2130970056,
        2130970057,
        2130970058,
        2130970059,
        2130970060,
        2130970061,
        2130970062,
        2130970063,
        2130970064,
        2130970065,
        2130970066,
        2130970067,
        2130970068,
        2130970069,
        2130970070,
        2130970071,
        2130970072,
        2130970073,
        2130970075,
        2130970076,
        2130970077,
        2130970078,
        2130970079,
        2130970080,
        2130970081,
        2130970082,
        2130970083,
        2130970084,
        2130970085,
        2130970086,
        2130970087,
        2130970088,
        2130970089,
        2130970090,
        2130970091,
        2130970092,
        2130970093,
        2130970094,
        2130970095,
        2130970096,
        2130970098,
        2130970099,
        2130970100,
        2130970101,
        2130970103,
        2130970104,
        2130970105,
        2130970106,
        2130970107,
        2130970108,
        2130970109,
        2130970110,
        2130970111,
        2130970114,
        2130970119,
        2130970234,
        2130970235,
        2130970282,
        2130970291,
        2130970299,
        2130970337,
        2130970639,
        2130970641
    };
    public static final int[] IDS_f8={
        2130970036,
        2130970466
    };
    public static final int[] IDS_g8={
        16842931,
        2130970051,
        2130970052,
        2130970053,
        2130970102,
        2130970112,
        2130970113
    };
    public static final int[] IDS_h8={
        2130969497,
        2130969776,
        2130969777,
        2130969778,
        2130969779,
        2130969780,
        2130969781,
        2130969783,
        2130969784,
        2130969785,
        2130970209
    };
    public static final int[] IDS_i8={
        2130969495,
        2130969496,
        2130969522,
        2130969669,
        2130969828,
        2130969948,
        2130970434,
        2130970585
    };
    public static final int[] IDS_j8={
        2130969665,
        2130969844,
        2130969881,
        2130969963,
        2130970415,
        2130970421
    };
    public static final int[] IDS_k8={
        2130969526,
        2130969527
    };
    /**
     * 17 elements. Its first value, 16842766, also opens IDS_a9, IDS_B9 and IDS_Q9, and is second
     * in IDS_b9.
     */
    public static final int[] IDS_l8={
        16842766,
        2130969517,
        2130969518,
        2130969540,
        2130969844,
        2130969858,
        2130969888,
        2130969889,
        2130969963,
        2130969973,
        2130970202,
        2130970324,
        2130970359,
        2130970401,
        2130970404,
        2130970415,
        2130970707
    };
    public static final int[] IDS_m8={
        2130969526
    };
    public static final int[] IDS_n8={
        2130970026,
        2130970126
    };
    public static final int[] IDS_o8={
        2130969928,
        2130969929,
        2130969930,
        2130969931,
        2130969932,
        2130969933,
        2130969934
    };
    public static final int[] IDS_p8={
        16844082,
        16844083,
        16844095,
        16844143,
        16844144,
        2130969926,
        2130969935,
        2130969936,
        2130969937,
        2130970646
    };
    public static final int[] IDS_q8={
        16843017,
        16843264,
        2130969945
    };
    public static final int[] IDS_r8={
        16842755,
        16842960,
        16842961
    };
    public static final int[] IDS_s8={
        16842755,
        16842961
    };
    /**
     * 29 elements at positions 0 to 28. IDS_A9 holds the same values plus 2130968622 and
     * 2130968624, both of which sort before 2130969509. From 2130969509 onward, each shared value
     * is two positions further on in IDS_A9, so 2130969509 is at position 1 here and at 3 there.
     */
    public static final int[] IDS_t8={
        2130968623,
        2130969509,
        2130969891,
        2130969894,
        2130969895,
        2130970265,
        2130970293,
        2130970294,
        2130970323,
        2130970327,
        2130970328,
        2130970329,
        2130970356,
        2130970357,
        2130970362,
        2130970363,
        2130970364,
        2130970365,
        2130970366,
        2130970368,
        2130970369,
        2130970370,
        2130970371,
        2130970372,
        2130970373,
        2130970374,
        2130970375,
        2130970376,
        2130970713
    };
    public static final int[] IDS_u8={
        16843165,
        16843166,
        16843169,
        16843170,
        16843171,
        16843172,
        16843265,
        16843275,
        16844048,
        16844049,
        16844050,
        16844051
    };
    public static final int[] IDS_v8={
        16843173,
        16844052
    };
    public static final int[] IDS_w8={
        2130968644,
        2130969537,
        2130969557,
        2130969721,
        2130969773,
        2130969989,
        2130969990,
        2130969991,
        2130969992,
        2130970264,
        2130970361,
        2130970367,
        2130970377,
        2130970727
    };
    /**
     * Three elements identical to the last three of IDS_I7. Positions 0 to 2 here correspond to
     * positions 8 to 10 there.
     */
    public static final int[] IDS_x8={
        2130970267,
        2130970269,
        2130970270
    };
    public static final int[] IDS_y8={
        16843551,
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843770,
        16843840,
        2130969775,
        2130969947,
        2130970234,
        2130970236,
        2130970637,
        2130970639,
        2130970641
    };
    /**
     * 21 elements. It matches IDS_E8 in positions 0 to 15, but the last five values are offset by
     * one: here 2130970731 to 2130970735 fill positions 16 to 20, and there 2130970730 to
     * 2130970734 do. So position 16 holds 2130970731 here and 2130970730 in IDS_E8.
     */
    public static final int[] IDS_z8={
        16843551,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843770,
        16843840,
        2130969775,
        2130969947,
        2130970234,
        2130970236,
        2130970639,
        2130970641,
        2130970731,
        2130970732,
        2130970733,
        2130970734,
        2130970735
    };
    /**
     * IDS_A8, IDS_B8 and IDS_C8 are three separate zero-length arrays. Each has length 0, compares
     * unequal with == to the others, and throws ArrayIndexOutOfBoundsException on any index read.
     */
    public static final int[] IDS_A8={};
    public static final int[] IDS_B8={};
    public static final int[] IDS_C8={};
    public static final int[] IDS_D8={
        2130969775,
        2130969823,
        2130969947,
        2130970034,
        2130970236,
        2130970282,
        2130970284,
        2130970285,
        2130970286,
        2130970287,
        2130970427,
        2130970639
    };
    public static final int[] IDS_E8={
        16843551,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843770,
        16843840,
        2130969775,
        2130969947,
        2130970234,
        2130970236,
        2130970639,
        2130970641,
        2130970730,
        2130970731,
        2130970732,
        2130970733,
        2130970734
    };
    public static final int[] IDS_F8={
        2130969947,
        2130970236,
        2130970237,
        2130970238,
        2130970254,
        2130970256,
        2130970257,
        2130970643,
        2130970644,
        2130970645,
        2130970716,
        2130970717,
        2130970718
    };
    /**
     * 76 elements: nine small values at positions 0 to 8 and 67 larger ones at 9 to 75. The last
     * four, at positions 72 to 75, are 2130970201, 2130970206, 2130970212 and 2130970216.
     */
    public static final int[] IDS_G8={
        16842948,
        16842996,
        16842997,
        16842999,
        16843000,
        16843001,
        16843002,
        16843701,
        16843702,
        2130969523,
        2130969524,
        2130969525,
        2130969603,
        2130969701,
        2130969702,
        2130969953,
        2130970056,
        2130970057,
        2130970058,
        2130970059,
        2130970060,
        2130970061,
        2130970062,
        2130970063,
        2130970064,
        2130970065,
        2130970066,
        2130970067,
        2130970068,
        2130970069,
        2130970070,
        2130970071,
        2130970072,
        2130970073,
        2130970074,
        2130970075,
        2130970076,
        2130970077,
        2130970078,
        2130970079,
        2130970080,
        2130970081,
        2130970082,
        2130970083,
        2130970084,
        2130970085,
        2130970086,
        2130970087,
        2130970088,
        2130970089,
        2130970091,
        2130970092,
        2130970093,
        2130970094,
        2130970095,
        2130970096,
        2130970097,
        2130970098,
        2130970099,
        2130970100,
        2130970101,
        2130970103,
        2130970104,
        2130970105,
        2130970106,
        2130970107,
        2130970108,
        2130970109,
        2130970110,
        2130970111,
        2130970114,
        2130970119,
        2130970201,
        2130970206,
        2130970212,
        2130970216
    };
    public static final int[] IDS_H8={
        16842927,
        16842948,
        16843046,
        16843047,
        16843048,
        2130969816,
        2130969818,
        2130970207,
        2130970413
    };
    public static final int[] IDS_I8={
        16842931,
        16842996,
        16842997,
        16843137
    };
    public static final int[] IDS_J8={
        2130969994,
        2130969998
    };
    public static final int[] IDS_K8={
        16843436,
        16843437
    };
    public static final int[] IDS_L8={
        2130969510,
        2130969511,
        2130969512,
        2130969513
    };
    public static final int[] IDS_M8={
        2130970169,
        2130970170,
        2130970171,
        2130970172,
        2130970173
    };
    public static final int[] IDS_N8={
        16843296
    };
    public static final int[] IDS_O8={
        16842964,
        16843191,
        16843192,
        16843193,
        16843194,
        16843237,
        2130969517,
        2130969518,
        2130969729,
        2130969844,
        2130969974,
        2130969976,
        2130969977,
        2130969978,
        2130969981,
        2130969982,
        2130970359,
        2130970401,
        2130970404,
        2130970469,
        2130970470
    };
    public static final int[] IDS_P8={
        2130969609,
        2130970398,
        2130970425
    };
    public static final int[] IDS_Q8={
        16843277,
        2130969792,
        2130969793,
        2130969794,
        2130969795,
        2130970250,
        2130970343,
        2130970747,
        2130970748,
        2130970749
    };
    public static final int[] IDS_R8={
        16843191,
        16843192,
        16843193,
        16843194,
        2130970010,
        2130970019,
        2130970020,
        2130970027,
        2130970028,
        2130970032
    };
    public static final int[] IDS_S8={
        16843237,
        2130969584,
        2130969611,
        2130969613,
        2130969614,
        2130969615,
        2130970359,
        2130970401,
        2130970404,
        2130970462,
        2130970469,
        2130970470
    };
    /**
     * IDS_T8 and IDS_U8 hold the same two values in the same order, and IDS_K9 holds only the
     * second of them. They are still distinct arrays: == is false, Arrays.equals is true, and
     * changing an element of one leaves the other as it is.
     */
    public static final int[] IDS_T8={
        2130969570,
        2130970708
    };
    public static final int[] IDS_U8={
        2130969570,
        2130970708
    };
    /**
     * The pair 2130970401, 2130970404 recurs in many arrays at different positions: 0 and 1 here,
     * 11 and 12 in IDS_K7, and 37 and 38 in IDS_Q7.
     */
    public static final int[] IDS_V8={
        2130970401,
        2130970404
    };
    /**
     * IDS_W8 and IDS_X8 have three elements each and differ only at position 0, where this array
     * holds 16843958 and IDS_X8 holds 16842804. Positions 1 and 2 hold the same 16844159 and
     * 2130970124 in both.
     */
    public static final int[] IDS_W8={
        16843958,
        16844159,
        2130970124
    };
    public static final int[] IDS_X8={
        16842804,
        16844159,
        2130970124
    };
    public static final int[] IDS_Y8={
        2130969652,
        2130970035
    };
    public static final int[] IDS_Z8={
        2130970244
    };
    public static final int[] IDS_a9={
        16842766,
        16842960,
        16843156,
        16843230,
        16843231,
        16843232
    };
    public static final int[] IDS_b9={
        16842754,
        16842766,
        16842960,
        16843014,
        16843156,
        16843230,
        16843231,
        16843233,
        16843234,
        16843235,
        16843236,
        16843237,
        16843375,
        2130968596,
        2130968616,
        2130968618,
        2130968643,
        2130969706,
        2130969981,
        2130969982,
        2130970253,
        2130970410,
        2130970623
    };
    public static final int[] IDS_c9={
        16842926,
        16843052,
        16843053,
        16843054,
        16843055,
        16843056,
        16843057,
        2130970322,
        2130970471
    };
    public static final int[] IDS_d9={
        2130970217,
        2130970218,
        2130970219,
        2130970220,
        2130970221,
        2130970222
    };
    public static final int[] IDS_e9={
        2130969488,
        2130969489,
        2130969823,
        2130970233,
        2130970235,
        2130970282,
        2130970335,
        2130970336,
        2130970337,
        2130970639
    };
    public static final int[] IDS_f9={
        2130970224,
        2130970225,
        2130970226,
        2130970227,
        2130970228,
        2130970229,
        2130970230,
        2130970231
    };
    public static final int[] IDS_g9={
        2130970255,
        2130970258
    };
    public static final int[] IDS_h9={
        16842901,
        16842902,
        16842903,
        16842904,
        16842927,
        16843087,
        16843108,
        16843692,
        16844085,
        2130969538,
        2130969539,
        2130970378,
        2130970558,
        2130970559,
        2130970560,
        2130970561,
        2130970562,
        2130970573,
        2130970574,
        2130970575,
        2130970576,
        2130970579,
        2130970580,
        2130970581,
        2130970582
    };
    public static final int[] IDS_i9={
        2130969492,
        2130969774,
        2130970048,
        2130970223,
        2130970234,
        2130970416
    };
    public static final int[] IDS_j9={
        2130969796,
        2130970049
    };
    public static final int[] IDS_k9={
        2130970530,
        2130970531,
        2130970532
    };
    public static final int[] IDS_l9={
        16842964,
        16842973,
        16843039,
        2130969844,
        2130969956,
        2130970009,
        2130970011,
        2130970013,
        2130970014,
        2130970015,
        2130970016,
        2130970019,
        2130970020,
        2130970021,
        2130970022,
        2130970023,
        2130970024,
        2130970025,
        2130970029,
        2130970032,
        2130970208,
        2130970401,
        2130970404
    };
    public static final int[] IDS_m9={
        2130969648,
        2130970528
    };
    public static final int[] IDS_n9={
        2130969498,
        2130969820,
        2130969821,
        2130969822,
        2130970123,
        2130970197,
        2130970205,
        2130970239,
        2130970248,
        2130970260,
        2130970360,
        2130970444,
        2130970445,
        2130970446,
        2130970447,
        2130970448,
        2130970625,
        2130970626,
        2130970627
    };
    public static final int[] IDS_o9={
        16843126,
        16843465,
        2130970263
    };
    public static final int[] IDS_p9={
        2130970459
    };
    public static final int[] IDS_q9={
        16842972,
        16843551,
        2130970090,
        2130970234,
        2130970719
    };
    public static final int[] IDS_r9={
        2130970192
    };
    public static final int[] IDS_s9={
        2130970214,
        2130970711
    };
    public static final int[] IDS_t9={
        2130970266,
        2130970272
    };
    public static final int[] IDS_u9={
        16842948,
        16842987,
        16842993,
        2130969896,
        2130969897,
        2130969898,
        2130969899,
        2130969900,
        2130970050,
        2130970358,
        2130970433,
        2130970450
    };
    public static final int[] IDS_v9={
        2130970004
    };
    public static final int[] IDS_w9={
        2130969533
    };
    public static final int[] IDS_x9={
        16842970,
        16843039,
        16843296,
        16843364,
        2130969655,
        2130969694,
        2130969798,
        2130969951,
        2130969983,
        2130970047,
        2130970338,
        2130970339,
        2130970384,
        2130970385,
        2130970472,
        2130970480,
        2130970720
    };
    public static final int[] IDS_y9={
        2130969724,
        2130969725,
        2130969726,
        2130969727,
        2130969728,
        2130969730,
        2130969731,
        2130969732,
        2130969733,
        2130969734
    };
    public static final int[] IDS_z9={
        2130969713,
        2130969714,
        2130969715,
        2130969716,
        2130969717,
        2130969718,
        2130969719,
        2130970401,
        2130970404,
        2130970469,
        2130970470
    };
    /**
     * 31 elements at positions 0 to 30. It is IDS_t8 with 2130968622 and 2130968624 added on
     * either side of 2130968623. So 2130968623 moves from position 0 there to position 1 here, and
     * every value from 2130969509 on shifts two places, ending with 2130970713 at position 30.
     */
    public static final int[] IDS_A9={
        2130968622,
        2130968623,
        2130968624,
        2130969509,
        2130969891,
        2130969894,
        2130969895,
        2130970265,
        2130970293,
        2130970294,
        2130970323,
        2130970327,
        2130970328,
        2130970329,
        2130970356,
        2130970357,
        2130970362,
        2130970363,
        2130970364,
        2130970365,
        2130970366,
        2130970368,
        2130970369,
        2130970370,
        2130970371,
        2130970372,
        2130970373,
        2130970374,
        2130970375,
        2130970376,
        2130970713
    };
    public static final int[] IDS_B9={
        16842766,
        16842788,
        16843078,
        16843486,
        16843487,
        2130969954,
        2130969955,
        2130970038,
        2130970039,
        2130970586,
        2130970587,
        2130970588,
        2130970589,
        2130970590,
        2130970595,
        2130970596,
        2130970597,
        2130970601,
        2130970629,
        2130970630,
        2130970631,
        2130970633
    };
    public static final int[] IDS_C9={
        2130970429,
        2130970430,
        2130970431
    };
    public static final int[] IDS_D9={
        16843039,
        2130968617,
        2130969490,
        2130969514,
        2130969517,
        2130969518,
        2130969844,
        2130970198
    };
    public static final int[] IDS_E9={
        16842930,
        16843126,
        16843131,
        16843362,
        2130970306
    };
    public static final int[] IDS_F9={
        16842960,
        2130969703
    };
    /**
     * Holds the same six values, in the same order, as IDS_u7, yet it is a separate array object
     * created by its own initializer.
     */
    public static final int[] IDS_G9={
        16843036,
        16843156,
        16843157,
        16843158,
        16843532,
        16843533
    };
    public static final int[] IDS_H9={
        16843161
    };
    public static final int[] IDS_I9={
        2130969799
    };
    public static final int[] IDS_J9={
        16843044,
        16843045,
        16843074,
        2130970418,
        2130970443,
        2130970485,
        2130970486,
        2130970490,
        2130970591,
        2130970592,
        2130970593,
        2130970628,
        2130970635,
        2130970636
    };
    public static final int[] IDS_K9={
        2130970708
    };
    public static final int[] IDS_L9={
        16842754,
        16842994,
        16843087
    };
    public static final int[] IDS_M9={
        2130970493,
        2130970494,
        2130970495,
        2130970496,
        2130970497,
        2130970498,
        2130970499,
        2130970500,
        2130970501,
        2130970502,
        2130970503,
        2130970504,
        2130970505,
        2130970506,
        2130970507,
        2130970508,
        2130970509,
        2130970510,
        2130970511,
        2130970512,
        2130970513,
        2130970514,
        2130970515,
        2130970517,
        2130970518,
        2130970519
    };
    /**
     * 16 elements: twelve small values at positions 0 to 11, then 2130969927, 2130969936,
     * 2130970534 and 2130970572 at 12 to 15. The same four larger values appear in IDS_E7 at
     * positions 16, 17, 20 and 21.
     */
    public static final int[] IDS_N9={
        16842901,
        16842902,
        16842903,
        16842904,
        16842906,
        16842907,
        16843105,
        16843106,
        16843107,
        16843108,
        16843692,
        16844165,
        2130969927,
        2130969936,
        2130970534,
        2130970572
    };
    public static final int[] IDS_O9={
        16842901,
        16842902,
        16842903,
        16843087,
        16843105,
        16843106,
        16843107,
        16843108,
        16843692,
        2130969538,
        2130969539,
        2130970569,
        2130970573,
        2130970574
    };
    public static final int[] IDS_P9={
        2130970570
    };
    /**
     * 63 elements at positions 0 to 62, so the last valid index equals the 62 held by ID_J1. Three
     * small values fill positions 0 to 2, and the run 2130969546 to 2130969556 fills positions 3
     * to 13.
     */
    public static final int[] IDS_Q9={
        16842766,
        16842906,
        16843088,
        2130969546,
        2130969547,
        2130969548,
        2130969549,
        2130969550,
        2130969551,
        2130969552,
        2130969553,
        2130969554,
        2130969555,
        2130969556,
        2130969735,
        2130969736,
        2130969737,
        2130969738,
        2130969739,
        2130969740,
        2130969850,
        2130969851,
        2130969852,
        2130969853,
        2130969854,
        2130969855,
        2130969862,
        2130969863,
        2130969864,
        2130969865,
        2130969866,
        2130969867,
        2130969868,
        2130969873,
        2130969958,
        2130969959,
        2130969960,
        2130969961,
        2130969966,
        2130969967,
        2130969968,
        2130969969,
        2130970277,
        2130970278,
        2130970279,
        2130970280,
        2130970281,
        2130970295,
        2130970296,
        2130970297,
        2130970319,
        2130970320,
        2130970321,
        2130970401,
        2130970404,
        2130970453,
        2130970454,
        2130970455,
        2130970456,
        2130970457,
        2130970477,
        2130970478,
        2130970479
    };
    public static final int[] IDS_R9={
        16842804,
        2130969856,
        2130969857
    };
    /**
     * 30 elements. The run 2130969707 to 2130969712 sits at positions 5 to 10 here and at 3 to 8
     * in IDS_a, a shift of two that comes from the different values placed before it.
     */
    public static final int[] IDS_S9={
        16842927,
        16843072,
        2130969564,
        2130969663,
        2130969664,
        2130969707,
        2130969708,
        2130969709,
        2130969710,
        2130969711,
        2130969712,
        2130970150,
        2130970151,
        2130970199,
        2130970208,
        2130970242,
        2130970243,
        2130970306,
        2130970473,
        2130970474,
        2130970475,
        2130970604,
        2130970606,
        2130970607,
        2130970608,
        2130970609,
        2130970610,
        2130970611,
        2130970613,
        2130970614
    };
    public static final int[] IDS_T9={
        16842804,
        16842965,
        16842998,
        16843071,
        16843072,
        16843087,
        2130969517
    };
    /**
     * Twelve elements: the nine consecutive values 16843552 to 16843560 at positions 0 to 8, then
     * 16843770, 16843840 and 2130970637 at 9 to 11.
     */
    public static final int[] IDS_U9={
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843770,
        16843840,
        2130970637
    };
    public static final int[] IDS_V9={
        16842960,
        2130969505,
        2130969699,
        2130969700,
        2130969839,
        2130970049,
        2130970232,
        2130970282,
        2130970451,
        2130970638,
        2130970640
    };
    public static final int[] IDS_W9={
        2130969703,
        2130970352,
        2130970353,
        2130970354,
        2130970355
    };
    public static final int[] IDS_X9={
        16842752,
        16842970,
        2130970268,
        2130970271,
        2130970583
    };
    public static final int[] IDS_Y9={
        16842964,
        2130969517,
        2130969518
    };
    public static final int[] IDS_Z9={
        16842948
    };
    public static final int[] IDS_aa={
        16842960,
        16842994,
        16842995
    };
    public static final int[] IDS_ba={
        16842960,
        2130968580,
        2130968581,
        2130969647,
        2130969839,
        2130969984,
        2130969985,
        2130970232,
        2130970236,
        2130970259,
        2130970282,
        2130970400,
        2130970638,
        2130970704,
        2130970715
    };
    /**
     * The last array, with a single element at position 0. The same value, 2130969698, is at
     * position 34 in IDS_a8.
     */
    public static final int[] IDS_ca={
        2130969698
    };
}
