// Stand-in for TalkingData's TDGAAccount (an analytics service, not rebuilt here): it keeps the
// account the game last set, with what was set on it.
package com.tendcloud.tenddata;

public class TDGAAccount {
    public static TDGAAccount current;

    public final String accountId;
    public AccountType accountType = AccountType.ANONYMOUS;
    public String accountName;
    public Gender gender;
    public String gameServer;

    public enum AccountType {
        ANONYMOUS(0), REGISTERED(1);

        private final int index;

        AccountType(int index) {
            this.index = index;
        }

        public int index() {
            return index;
        }
    }

    public enum Gender {
        MALE, FEMALE
    }

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    /**
     * Kept only in current here; the real SDK reports the account, and what the setters give it,
     * to TalkingData's service.
     */
    public static TDGAAccount setAccount(String accountId) {
        current = new TDGAAccount(accountId);
        return current;
    }

    public void setAccountType(AccountType accountType) {
        this.accountType = accountType;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public void setGameServer(String gameServer) {
        this.gameServer = gameServer;
    }
}
