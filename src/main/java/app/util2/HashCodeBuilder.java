/*
 * Accumulates a hash code in an int with a multiply-and-add scheme: the total starts at 17, and
 * each appended value sets total to total * 37 + h, where h is the value's hash or a bit-level
 * form of it. Every append returns this, so calls chain, and getTotal or hashCode reads the
 * result. Arrays are walked element by element, with Object arrays recursing through appendObject.
 * A null object or array only multiplies the total by 37. Because equals and hashCode follow the
 * running state, a builder's own identity for hashing shifts with each append.
 */
package app.util2;

@Deprecated(
        forRemoval = true,
        since = "30"
)
public class HashCodeBuilder {

    /**
     * Set to 37 by the only constructor and never changed, so equals in effect compares totals
     * alone.
     */
    private final int constant;

    /**
     * Running hash; it wraps silently on overflow, as Java int arithmetic does.
     */
    private int total;

    public HashCodeBuilder() {
        this.constant = 37;
        this.total = 17;
    }

    /**
     * Only reached with an array. Anything that is not a primitive array is cast to Object[],
     * which holds for every reference-type array, e.g. String[] or int[][].
     */
    private void appendArray(Object object) {
        if (object instanceof long[]) {
            appendLongs((long[]) object);
        } else if (object instanceof int[]) {
            appendInts((int[]) object);
        } else if (object instanceof short[]) {
            appendShorts((short[]) object);
        } else if (object instanceof char[]) {
            appendChars((char[]) object);
        } else if (object instanceof byte[]) {
            appendBytes((byte[]) object);
        } else if (object instanceof double[]) {
            appendDoubles((double[]) object);
        } else if (object instanceof float[]) {
            appendFloats((float[]) object);
        } else if (object instanceof boolean[]) {
            appendBooleans((boolean[]) object);
        } else {
            appendObjects((Object[]) object);
        }
    }

    @Override
    public boolean equals(Object o) {
        boolean equals = true;

        if (this == o) return true;
        if (!(o instanceof HashCodeBuilder)) return false;

        HashCodeBuilder that = (HashCodeBuilder) o;

        // Builders fed different inputs whose totals collide compare equal, since only constant
        // and total are checked.
        if (constant != that.constant || total != that.total) equals = false;

        return equals;
    }

    public HashCodeBuilder appendObject(Object object) {
        if (object == null) {
            // A null contributes a zero hash: total becomes total * 37 + 0.
            this.total *= this.constant;

        } else if (object.getClass().isArray()) {
            // Arrays are hashed by content rather than identity, by dispatching on the element
            // type.
            appendArray(object);

        } else {
            // Example: from 17, appending an object whose hashCode is 5 gives 17 * 37 + 5 = 634.
            this.total = total * this.constant + object.hashCode();
        }
        return this;
    }

    public HashCodeBuilder appendBytes(byte[] object) {
        // A null array adds 0 like a null object, while an empty array leaves the total unchanged,
        // so the two hash differently.
        if (object == null) {
            this.total *= this.constant;
        } else {
            for (byte element : object) {
                appendByte(element);
            }
        }

        return this;
    }

    public HashCodeBuilder appendChars(char[] object) {
        if (object == null) {
            this.total *= this.constant;
        } else {
            for (char element : object) {
                appendChar(element);
            }
        }

        return this;
    }

    public HashCodeBuilder appendDoubles(double[] object) {
        if (object == null) {
            this.total *= this.constant;
        } else {
            for (double element : object) {
                appendDouble(element);
            }
        }

        return this;
    }


    public HashCodeBuilder appendFloats(float[] object) {
        if (object == null) {
            this.total *= this.constant;
        } else {
            for (float element : object) {
                appendFloat(element);
            }
        }

        return this;
    }

    public HashCodeBuilder appendInts(int[] object) {
        if (object == null) {
            this.total *= this.constant;
        } else {
            for (int element : object) {
                appendInt(element);
            }
        }

        return this;
    }

    public HashCodeBuilder appendLongs(long[] object) {
        if (object == null) {
            this.total *= this.constant;
        } else {
            for (long element : object) {
                appendLong(element);
            }
        }

        return this;
    }

    public HashCodeBuilder appendObjects(Object[] object) {
        if (object == null) {
            this.total *= this.constant;
        } else {
            for (Object element : object) {
                // Each element goes through appendObject, so nested arrays are hashed recursively
                // and null elements add 0.
                appendObject(element);
            }
        }

        return this;
    }

    public HashCodeBuilder appendShorts(short[] object) {
        if (object == null) {
            this.total *= this.constant;
        } else {
            for (short element : object) {
                appendShort(element);
            }
        }

        return this;
    }

    public HashCodeBuilder appendBooleans(boolean[] object) {
        if (object == null) {
            this.total *= this.constant;
        } else {
            for (boolean element : object) {
                appendBoolean(element);
            }
        }
        return this;
    }

    public HashCodeBuilder appendByte(byte object) {
        // The byte is sign-extended, so (byte) -1 adds -1, not 255.
        this.total = this.total * this.constant + object;
        return this;
    }

    public HashCodeBuilder appendChar(char i) {
        // A char adds its unsigned code, e.g. 'A' adds 65.
        this.total = this.total * this.constant + i;
        return this;
    }

    public HashCodeBuilder appendDouble(double l) {
        // Hashes the raw bits as a long, so 0.0 and -0.0 differ while every NaN folds to one
        // canonical pattern.
        return this.appendLong(Double.doubleToLongBits(l));
    }

    public HashCodeBuilder appendFloat(float f) {
        // Uses the float's bit pattern, so 0.0f and -0.0f hash differently.
        this.total = this.total * this.constant + Float.floatToIntBits(f);
        return this;
    }

    public HashCodeBuilder appendInt(int i) {
        this.total = this.total * this.constant + i;
        return this;
    }

    public HashCodeBuilder appendLong(long l) {
        // Folds the high 32 bits into the low 32; >>> binds tighter than ^, so this is l ^ (l >>>
        // 32). Example: l = 1L << 32 gives 1.
        this.total = this.total * this.constant + (int) (l ^ l >>> 32);
        return this;
    }

    public HashCodeBuilder appendShort(short i) {
        this.total = this.total * this.constant + i;
        return this;
    }

    @Override
    public int hashCode() {
        // Returns the running total, so the value is stable only once appending stops.
        return getTotal();
    }

    public HashCodeBuilder appendBoolean(boolean i) {
        // true adds 0 and false adds 1; example: from 17, appending true gives 629 and false gives
        // 630.
        this.total = this.total * this.constant + (i ? 0 : 1);
        return this;
    }

    public int getTotal() {
        // With nothing appended this is the seed, 17.
        return total;
    }

    @Override
    public String toString() {
        return "HashCodeBuilder{" +
                "constant=" + constant +
                ", total=" + total +
                '}';
    }
}
