package app.remedy.resources;

/**
 * Resource identifier constants.
 */
public final class ResourceIds {
    /**
     * Every constant's name is its own value written in hexadecimal, so a name and its value must
     * always change together. For example, 0x7F0A02EA is 0x7F0A0000 (2131361792) plus 0x02EA
     * (746), which gives 2131362538.
     */
    public static final int ID_7F0A02EA = 2131362538;
    public static final int ID_7F0A055B = 2131363163;
    public static final int ID_7F0A0621 = 2131363361;
    public static final int ID_7F0A065E = 2131363422;
    public static final int ID_7F0A069A = 2131363482;
    public static final int ID_7F0A0842 = 2131363906;
    /**
     * Values are not contiguous. 0x7F0A02EA (2131362538) is followed in value by 0x7F0A02FF
     * (2131362559), a gap of 21. Arithmetic that steps from one id to the next would land on
     * numbers that are not declared here.
     */
    public static final int ID_7F0A02FF = 2131362559;
    public static final int ID_7F0A055E = 2131363166;
    public static final int ID_7F0A0622 = 2131363362;
    public static final int ID_7F0A065F = 2131363423;
    public static final int ID_7F0A069B = 2131363483;
    public static final int ID_7F0A0843 = 2131363907;
    public static final int ID_7F0A0305 = 2131362565;
    public static final int ID_7F0A055F = 2131363167;
    public static final int ID_7F0A0623 = 2131363363;
    public static final int ID_7F0A0660 = 2131363424;
    public static final int ID_7F0A069C = 2131363484;
    public static final int ID_7F0A0868 = 2131363944;
    public static final int ID_7F0A030F = 2131362575;
    public static final int ID_7F0A0585 = 2131363205;
    public static final int ID_7F0A0624 = 2131363364;
    public static final int ID_7F0A0661 = 2131363425;
    public static final int ID_7F0A069D = 2131363485;
    public static final int ID_7F0A086A = 2131363946;
    public static final int ID_7F0A0313 = 2131362579;
    public static final int ID_7F0A0586 = 2131363206;
    public static final int ID_7F0A0626 = 2131363366;
    public static final int ID_7F0A0662 = 2131363426;
    public static final int ID_7F0A069E = 2131363486;
    public static final int ID_7F0A086B = 2131363947;
    public static final int ID_7F0A0314 = 2131362580;
    public static final int ID_7F0A05AE = 2131363246;
    public static final int ID_7F0A0627 = 2131363367;
    public static final int ID_7F0A0663 = 2131363427;
    public static final int ID_7F0A069F = 2131363487;
    public static final int ID_7F0A086C = 2131363948;
    public static final int ID_7F0A0315 = 2131362581;
    public static final int ID_7F0A05B0 = 2131363248;
    public static final int ID_7F0A0629 = 2131363369;
    public static final int ID_7F0A0664 = 2131363428;
    public static final int ID_7F0A06A0 = 2131363488;
    public static final int ID_7F0A086D = 2131363949;
    public static final int ID_7F0A0318 = 2131362584;
    public static final int ID_7F0A05B1 = 2131363249;
    public static final int ID_7F0A062A = 2131363370;
    public static final int ID_7F0A0665 = 2131363429;
    public static final int ID_7F0A06A1 = 2131363489;
    public static final int ID_7F0A086E = 2131363950;
    /**
     * Like every entry, this one keeps the fixed upper half 0x7F0A: 0x7F0A0347 is 2131361792 + 839
     * = 2131362631. Only the lower 16 bits differ between entries.
     */
    public static final int ID_7F0A0347 = 2131362631;
    public static final int ID_7F0A05B2 = 2131363250;
    public static final int ID_7F0A062B = 2131363371;
    public static final int ID_7F0A0667 = 2131363431;
    public static final int ID_7F0A06A2 = 2131363490;
    public static final int ID_7F0A086F = 2131363951;
    public static final int ID_7F0A0348 = 2131362632;
    public static final int ID_7F0A05B9 = 2131363257;
    public static final int ID_7F0A062C = 2131363372;
    public static final int ID_7F0A0668 = 2131363432;
    public static final int ID_7F0A06A3 = 2131363491;
    public static final int ID_7F0A0870 = 2131363952;
    public static final int ID_7F0A0351 = 2131362641;
    public static final int ID_7F0A05CF = 2131363279;
    public static final int ID_7F0A062D = 2131363373;
    public static final int ID_7F0A0669 = 2131363433;
    public static final int ID_7F0A06A4 = 2131363492;
    public static final int ID_7F0A0871 = 2131363953;
    public static final int ID_7F0A0358 = 2131362648;
    public static final int ID_7F0A05D9 = 2131363289;
    public static final int ID_7F0A062F = 2131363375;
    public static final int ID_7F0A066A = 2131363434;
    public static final int ID_7F0A06A5 = 2131363493;
    public static final int ID_7F0A0374 = 2131362676;
    public static final int ID_7F0A05DA = 2131363290;
    public static final int ID_7F0A0630 = 2131363376;
    public static final int ID_7F0A066B = 2131363435;
    public static final int ID_7F0A06A6 = 2131363494;
    public static final int ID_7F0A0378 = 2131362680;
    public static final int ID_7F0A05DB = 2131363291;
    public static final int ID_7F0A0631 = 2131363377;
    public static final int ID_7F0A066C = 2131363436;
    public static final int ID_7F0A06A8 = 2131363496;
    public static final int ID_7F0A0379 = 2131362681;
    public static final int ID_7F0A05DC = 2131363292;
    public static final int ID_7F0A0632 = 2131363378;
    public static final int ID_7F0A066D = 2131363437;
    public static final int ID_7F0A06AB = 2131363499;
    public static final int ID_7F0A0389 = 2131362697;
    public static final int ID_7F0A05E7 = 2131363303;
    public static final int ID_7F0A0633 = 2131363379;
    public static final int ID_7F0A066E = 2131363438;
    public static final int ID_7F0A06AC = 2131363500;
    public static final int ID_7F0A038E = 2131362702;
    public static final int ID_7F0A05E9 = 2131363305;
    public static final int ID_7F0A0636 = 2131363382;
    public static final int ID_7F0A066F = 2131363439;
    public static final int ID_7F0A06AF = 2131363503;
    public static final int ID_7F0A038F = 2131362703;
    public static final int ID_7F0A05EB = 2131363307;
    public static final int ID_7F0A0637 = 2131363383;
    public static final int ID_7F0A0670 = 2131363440;
    public static final int ID_7F0A06B1 = 2131363505;
    public static final int ID_7F0A0399 = 2131362713;
    public static final int ID_7F0A05F2 = 2131363314;
    public static final int ID_7F0A0638 = 2131363384;
    public static final int ID_7F0A0671 = 2131363441;
    public static final int ID_7F0A06B2 = 2131363506;
    public static final int ID_7F0A039A = 2131362714;
    public static final int ID_7F0A05F7 = 2131363319;
    public static final int ID_7F0A0639 = 2131363385;
    public static final int ID_7F0A0673 = 2131363443;
    public static final int ID_7F0A06B3 = 2131363507;
    public static final int ID_7F0A039B = 2131362715;
    public static final int ID_7F0A05F9 = 2131363321;
    public static final int ID_7F0A063A = 2131363386;
    public static final int ID_7F0A0675 = 2131363445;
    public static final int ID_7F0A06B4 = 2131363508;
    public static final int ID_7F0A03A8 = 2131362728;
    public static final int ID_7F0A05FB = 2131363323;
    public static final int ID_7F0A063B = 2131363387;
    public static final int ID_7F0A0676 = 2131363446;
    public static final int ID_7F0A06B5 = 2131363509;
    public static final int ID_7F0A03A9 = 2131362729;
    public static final int ID_7F0A05FC = 2131363324;
    public static final int ID_7F0A063C = 2131363388;
    public static final int ID_7F0A0677 = 2131363447;
    public static final int ID_7F0A06B6 = 2131363510;
    public static final int ID_7F0A03B9 = 2131362745;
    public static final int ID_7F0A05FD = 2131363325;
    public static final int ID_7F0A063D = 2131363389;
    public static final int ID_7F0A0678 = 2131363448;
    public static final int ID_7F0A06B7 = 2131363511;
    public static final int ID_7F0A03C1 = 2131362753;
    public static final int ID_7F0A05FE = 2131363326;
    public static final int ID_7F0A063E = 2131363390;
    public static final int ID_7F0A0679 = 2131363449;
    public static final int ID_7F0A06B8 = 2131363512;
    public static final int ID_7F0A03EE = 2131362798;
    public static final int ID_7F0A05FF = 2131363327;
    public static final int ID_7F0A063F = 2131363391;
    public static final int ID_7F0A067A = 2131363450;
    public static final int ID_7F0A06BC = 2131363516;
    /**
     * This is the smallest value in the class: 0x7F0A005E = 2131361792 + 94 = 2131361886. It sits
     * mid-list, which again shows the order is not by value.
     */
    public static final int ID_7F0A005E = 2131361886;
    public static final int ID_7F0A03F1 = 2131362801;
    public static final int ID_7F0A0600 = 2131363328;
    public static final int ID_7F0A0640 = 2131363392;
    public static final int ID_7F0A067B = 2131363451;
    public static final int ID_7F0A06BF = 2131363519;
    public static final int ID_7F0A015E = 2131362142;
    public static final int ID_7F0A0413 = 2131362835;
    public static final int ID_7F0A0606 = 2131363334;
    public static final int ID_7F0A0641 = 2131363393;
    public static final int ID_7F0A067C = 2131363452;
    public static final int ID_7F0A06D6 = 2131363542;
    /**
     * Because these are constants, they are valid as switch case labels. Each value must stay
     * unique, or a switch using two of them fails to compile with a duplicate label.
     */
    public static final int ID_7F0A016F = 2131362159;
    public static final int ID_7F0A0419 = 2131362841;
    public static final int ID_7F0A0607 = 2131363335;
    public static final int ID_7F0A0642 = 2131363394;
    public static final int ID_7F0A067D = 2131363453;
    public static final int ID_7F0A06D7 = 2131363543;
    public static final int ID_7F0A0171 = 2131362161;
    public static final int ID_7F0A041C = 2131362844;
    public static final int ID_7F0A0608 = 2131363336;
    public static final int ID_7F0A0643 = 2131363395;
    public static final int ID_7F0A067F = 2131363455;
    public static final int ID_7F0A06D9 = 2131363545;
    public static final int ID_7F0A0172 = 2131362162;
    public static final int ID_7F0A043C = 2131362876;
    public static final int ID_7F0A0609 = 2131363337;
    public static final int ID_7F0A0644 = 2131363396;
    public static final int ID_7F0A0680 = 2131363456;
    public static final int ID_7F0A06DC = 2131363548;
    public static final int ID_7F0A017D = 2131362173;
    public static final int ID_7F0A0441 = 2131362881;
    public static final int ID_7F0A060A = 2131363338;
    public static final int ID_7F0A0645 = 2131363397;
    public static final int ID_7F0A0681 = 2131363457;
    public static final int ID_7F0A06E7 = 2131363559;
    public static final int ID_7F0A0183 = 2131362179;
    public static final int ID_7F0A0442 = 2131362882;
    public static final int ID_7F0A060B = 2131363339;
    public static final int ID_7F0A0648 = 2131363400;
    public static final int ID_7F0A0682 = 2131363458;
    public static final int ID_7F0A06ED = 2131363565;
    public static final int ID_7F0A0184 = 2131362180;
    public static final int ID_7F0A0444 = 2131362884;
    public static final int ID_7F0A060C = 2131363340;
    public static final int ID_7F0A0649 = 2131363401;
    public static final int ID_7F0A0683 = 2131363459;
    public static final int ID_7F0A06EE = 2131363566;
    public static final int ID_7F0A0185 = 2131362181;
    public static final int ID_7F0A0446 = 2131362886;
    public static final int ID_7F0A060D = 2131363341;
    public static final int ID_7F0A064A = 2131363402;
    public static final int ID_7F0A0684 = 2131363460;
    public static final int ID_7F0A06EF = 2131363567;
    public static final int ID_7F0A018B = 2131362187;
    public static final int ID_7F0A0447 = 2131362887;
    public static final int ID_7F0A060E = 2131363342;
    public static final int ID_7F0A064B = 2131363403;
    public static final int ID_7F0A0685 = 2131363461;
    public static final int ID_7F0A0709 = 2131363593;
    public static final int ID_7F0A018C = 2131362188;
    public static final int ID_7F0A0448 = 2131362888;
    public static final int ID_7F0A060F = 2131363343;
    public static final int ID_7F0A064C = 2131363404;
    public static final int ID_7F0A0686 = 2131363462;
    public static final int ID_7F0A0743 = 2131363651;
    public static final int ID_7F0A0198 = 2131362200;
    public static final int ID_7F0A0449 = 2131362889;
    public static final int ID_7F0A0610 = 2131363344;
    public static final int ID_7F0A064D = 2131363405;
    public static final int ID_7F0A0689 = 2131363465;
    /**
     * 0x7F0A0782 = 2131361792 + 1922 = 2131363714. The top bits 0x7F leave the sign bit clear, so
     * every value here is a positive int.
     */
    public static final int ID_7F0A0782 = 2131363714;
    public static final int ID_7F0A0199 = 2131362201;
    public static final int ID_7F0A044A = 2131362890;
    public static final int ID_7F0A0611 = 2131363345;
    public static final int ID_7F0A064E = 2131363406;
    public static final int ID_7F0A068A = 2131363466;
    public static final int ID_7F0A0784 = 2131363716;
    public static final int ID_7F0A019A = 2131362202;
    public static final int ID_7F0A044D = 2131362893;
    public static final int ID_7F0A0612 = 2131363346;
    public static final int ID_7F0A064F = 2131363407;
    public static final int ID_7F0A068B = 2131363467;
    public static final int ID_7F0A0789 = 2131363721;
    public static final int ID_7F0A019B = 2131362203;
    public static final int ID_7F0A044F = 2131362895;
    public static final int ID_7F0A0613 = 2131363347;
    public static final int ID_7F0A0650 = 2131363408;
    public static final int ID_7F0A068C = 2131363468;
    public static final int ID_7F0A078A = 2131363722;
    public static final int ID_7F0A01B6 = 2131362230;
    public static final int ID_7F0A0450 = 2131362896;
    public static final int ID_7F0A0614 = 2131363348;
    public static final int ID_7F0A0651 = 2131363409;
    public static final int ID_7F0A068D = 2131363469;
    public static final int ID_7F0A07D4 = 2131363796;
    /**
     * 0x7F0A026A = 2131361792 + 618 = 2131362410. Hex digits in the name are uppercase, so a new
     * entry should follow the same spelling to stay searchable by name.
     */
    public static final int ID_7F0A026A = 2131362410;
    public static final int ID_7F0A0463 = 2131362915;
    public static final int ID_7F0A0615 = 2131363349;
    public static final int ID_7F0A0652 = 2131363410;
    public static final int ID_7F0A068F = 2131363471;
    public static final int ID_7F0A07DE = 2131363806;
    public static final int ID_7F0A02A7 = 2131362471;
    public static final int ID_7F0A0464 = 2131362916;
    public static final int ID_7F0A0616 = 2131363350;
    public static final int ID_7F0A0653 = 2131363411;
    public static final int ID_7F0A0690 = 2131363472;
    public static final int ID_7F0A07E6 = 2131363814;
    public static final int ID_7F0A02C1 = 2131362497;
    public static final int ID_7F0A049C = 2131362972;
    public static final int ID_7F0A0618 = 2131363352;
    public static final int ID_7F0A0655 = 2131363413;
    public static final int ID_7F0A0691 = 2131363473;
    public static final int ID_7F0A07ED = 2131363821;
    public static final int ID_7F0A02C2 = 2131362498;
    public static final int ID_7F0A04F4 = 2131363060;
    public static final int ID_7F0A0619 = 2131363353;
    public static final int ID_7F0A0656 = 2131363414;
    public static final int ID_7F0A0692 = 2131363474;
    public static final int ID_7F0A07F5 = 2131363829;
    public static final int ID_7F0A02CC = 2131362508;
    public static final int ID_7F0A04F9 = 2131363065;
    public static final int ID_7F0A061A = 2131363354;
    public static final int ID_7F0A0657 = 2131363415;
    public static final int ID_7F0A0693 = 2131363475;
    public static final int ID_7F0A080D = 2131363853;
    public static final int ID_7F0A02CD = 2131362509;
    public static final int ID_7F0A04FD = 2131363069;
    public static final int ID_7F0A061B = 2131363355;
    public static final int ID_7F0A0658 = 2131363416;
    public static final int ID_7F0A0694 = 2131363476;
    public static final int ID_7F0A080E = 2131363854;
    public static final int ID_7F0A02D5 = 2131362517;
    public static final int ID_7F0A04FE = 2131363070;
    public static final int ID_7F0A061C = 2131363356;
    public static final int ID_7F0A0659 = 2131363417;
    public static final int ID_7F0A0695 = 2131363477;
    public static final int ID_7F0A080F = 2131363855;
    public static final int ID_7F0A02E3 = 2131362531;
    public static final int ID_7F0A0546 = 2131363142;
    public static final int ID_7F0A061D = 2131363357;
    public static final int ID_7F0A065A = 2131363418;
    public static final int ID_7F0A0696 = 2131363478;
    public static final int ID_7F0A0810 = 2131363856;
    public static final int ID_7F0A02E7 = 2131362535;
    public static final int ID_7F0A0547 = 2131363143;
    public static final int ID_7F0A061E = 2131363358;
    public static final int ID_7F0A065B = 2131363419;
    public static final int ID_7F0A0697 = 2131363479;
    public static final int ID_7F0A0811 = 2131363857;
    public static final int ID_7F0A02E9 = 2131362537;
    public static final int ID_7F0A0548 = 2131363144;
    public static final int ID_7F0A0620 = 2131363360;
    public static final int ID_7F0A065C = 2131363420;
    public static final int ID_7F0A0698 = 2131363480;
    /**
     * This is the last declared entry, not the largest value. The largest is 0x7F0A0870 =
     * 2131363952, declared earlier.
     */
    public static final int ID_7F0A0812 = 2131363858;

    // Onboarding ("OU") flow
    public static final int actionButton = R.id.action_button;
    public static final int actionWidget = R.id.action_widget;
    public static final int description = R.id.description;
    public static final int errorMessage = R.id.error_message;
    public static final int explanationDescription = R.id.explanation_description;
    public static final int explanationImage = R.id.explanation_image;
    public static final int explanationTitle = R.id.explanation_title;
    public static final int explanationWidget = R.id.explanation_widget;
    public static final int moderation_icon = R.id.moderation_icon;
    public static final int moderation_value = R.id.moderation_value;
    public static final int option_divider = R.id.option_divider;
    public static final int option_info = R.id.option_info;
    public static final int option_select = R.id.option_select;
    public static final int optionsWidget = R.id.options_widget;
    public static final int progressWidget = R.id.progress_widget;
    public static final int progress_text = R.id.progress_text;
    public static final int progress_view = R.id.progress_view;
    public static final int reviewWidget = R.id.review_widget;
    public static final int review_group_items = R.id.review_group_items;
    public static final int review_item_icon = R.id.review_item_icon;
    public static final int title = R.id.title;
    public static final int userInputTextfield = R.id.user_input_textfield;
}
