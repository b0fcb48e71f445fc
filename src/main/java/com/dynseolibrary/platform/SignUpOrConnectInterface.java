package com.dynseolibrary.platform;

import com.dynseolibrary.account.Account;

/**
 * Creates an account on the server or logs in to one, and reports how it went. Error codes of
 * onError: 1 empty field, 2 passwords differ, 3 invalid e-mail, 4 terms not accepted, 5 password
 * shorter than 6 characters, 6 no institution type, 7 data saving not accepted, 8 invalid pseudo,
 * 9 e-mail already used, 10 wrong e-mail or password, 11 server unreachable.
 */
public interface SignUpOrConnectInterface {

    /** Who the account is for. */
    enum AccountType {
        INDIVIDUAL,
        PROFESSIONAL
    }

    void setAccountType(AccountType accountType);

    /** Sends the account to the server; on success it is saved on the device. */
    void createAccount(Account account);

    /** Logs in to the account of this e-mail; on success it is saved on the device. */
    void connect(String email, String password);

    /**
     * The server gave account (with its user id userId); a null account means it is already
     * saved on the device.
     */
    void onCreateAccountSuccess(int userId, Account account);

    void onError(int code);
}
