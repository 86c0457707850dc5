package com.quanerex.android.security.security_preferences;

import android.os.Parcel;
import android.os.Parcelable;

import com.quanerex.android.commons.crashtracking.CrashTracker;
import com.quanerex.android.commons.crashtracking.TrackableException;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is used to give information about the security transaction.
 * It has a Builder inner class with chained methods where the developer can provide data.
 */
public class TransactionInfo implements Parcelable {
    public static final Creator<TransactionInfo> CREATOR = new Creator<TransactionInfo>() {
        @Override
        public TransactionInfo createFromParcel(final Parcel in) {
            return new TransactionInfo(in);
        }

        @Override
        public TransactionInfo[] newArray(final int size) {
            return new TransactionInfo[size];
        }
    };
    private BigDecimal amount;
	/**
	 * The parcel constructor relies on this initializer, because readMap fills an existing map
	 * rather than creating one.
	 */
	private Map<String, Object> transactionData = new HashMap<>();
    private boolean transactional;
    private boolean needsValidation;
    private int attempts;
    private boolean deferred;
    private final String flowName;
    private int maxAttemptsLimit;

    /**
     * Constructor that is used by the Builder class
     */
    private TransactionInfo(final String pFlowId) {
        flowName = pFlowId;
        // Defaults: transactional, zero amount, no forced validation, not deferred, and no attempt
        // limit (-1).
        amount = BigDecimal.ZERO;
        transactional = true;
        needsValidation = false;
        attempts = 0;
        deferred = false;
        maxAttemptsLimit = -1;
        transactionData = new HashMap<>();
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them; any change must be made
     * in both places.
     */
    protected TransactionInfo(final Parcel in) {
        flowName = in.readString();
        amount = (BigDecimal) in.readSerializable();
        transactional = in.readByte() != 0;
        needsValidation = in.readByte() != 0;
        attempts = in.readInt();
        deferred = in.readByte() != 0;
        maxAttemptsLimit = in.readInt();
        in.readMap(transactionData, Object.class.getClassLoader());
    }

    /**
     * Gets the amount set in the builder.
     *
     * @return BigDecimal, zero if it is not transactional
     */
    public BigDecimal getAmount() {
        return amount;
    }

    /**
     * See {@link TransactionInfo#describeContents}.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Gets the ammount attempts set in the builder.
     *
     * @return amount of attempts
     */
    public int getAttempts() {
        return attempts;
    }

    /**
     * Returns the live map, so changes by the caller affect this transaction and what gets
     * parceled.
     */
    public Map<String, Object> getTransactionData() {
        return transactionData;
    }

    /**
     * Gets the flowId set in the creation of the instance.
     *
     * @return String
     */
    public String getFlowName() {
        return flowName;
    }

    /**
     * Gets the max attempt limit set in the builder.
     *
     * @return max attempt limit.
     */
    public int getMaxAttemptsLimit(){
        return maxAttemptsLimit;
    }

    /**
     * See {@link TransactionInfo#writeToParcel(Parcel, int)}.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The write order here must match the read order in the parcel constructor.
        dest.writeString(flowName);
        dest.writeSerializable(amount);
        dest.writeByte((byte) (transactional ? 1 : 0));
        dest.writeByte((byte) (needsValidation ? 1 : 0));
        dest.writeInt(attempts);
        dest.writeByte((byte) (deferred ? 1 : 0));
        dest.writeInt(maxAttemptsLimit);
        dest.writeMap(transactionData);
    }

    /**
     * Says if the transaction set in the builder is marked as needing global validation
     *
     * @return if the transaction set in the builder is marked as needing validation
     */
    public boolean isNeedsValidation() {
        return needsValidation;
    }

    /**
     * Says If the transaction set in the builder is deferred or not
     *
     * @return If the transaction set in the builder is deferred or not
     */
    public boolean isDeferred() {
        return deferred;
    }

    /**
     * Says if the transaction builder is transactional or not
     *
     * @return if the transaction builder is transactional or not
     */
    public boolean isTransactional() {
        return transactional;
    }

    /**
     * The Builder class is used to give the necessary information the Lock module
     */
    public static class Builder {

        private final TransactionInfo transaction;

        /**
         * The Builder constructor
         *
         * @param pFlowId The name or id of the flow that requires validation.
         */
        public Builder(final String pFlowId) {
            transaction = new TransactionInfo(pFlowId);
        }

        /**
         * Marking a transaction this way makes both skip checks in ScreenlockFlow return true, so
         * the time window never bypasses validation.
         */
        public Builder putNeedsValidation() {
            transaction.needsValidation = true;
            return this;
        }

        /**
         * Put the amount of the transaction. This should be used when the transaction implies a transference of money
         *
         * @param pAmount BigDecimal value for the ammount set
         * @return the builder
         */
        public Builder putAmount(final BigDecimal pAmount) {
            // Order matters: once putNonTransactional has been called, the amount is ignored and
            // an error is reported.
            if (transaction.transactional) {
                transaction.amount = pAmount;
            } else {
                reportError("putAmmount siendo no transaccional");
            }
            return this;
        }

        /**
         * Mark the flow as not transactional
         *
         * @return the builder
         */
        public Builder putNonTransactional() {
            transaction.transactional = false;
            // Any amount set earlier is reported and reset to zero, so a non-transactional
            // instance always has a zero amount.
            if (transaction.amount.compareTo(BigDecimal.ZERO) != 0) {
                reportError("putNonTransactional teniendo amount");
                transaction.amount = BigDecimal.ZERO;
            }

            return this;
        }


        /**
         * Returns the TransactionInfo instance with the settings of this Builder
         *
         * @return the {@link TransactionInfo} instance
         */
        public TransactionInfo build() {
            // Returns the same instance each time, so builder calls made after build still change
            // the built object.
            return transaction;
        }

        private void reportError(final String pMessage) {
            final StringBuilder builder = new StringBuilder();
            builder.append(pMessage);
            builder.append(" FlowId: ");
            builder.append(transaction.getFlowName());
            CrashTracker.logException(new TrackableException(builder.toString()));
        }
    }

}
