package com.lanveren.prevention.shop;

import com.lanveren.prevention.TestSupport;

import stub.backend.Account;

/** A new approved member of company 1 per test, so orders, coupons and addresses of other tests stay apart. */
final class Shoppers {
    private Shoppers() {
    }

    static Account fresh(String name) throws Exception {
        Account a = new Account();
        // nanoTime modulo 10^8 has at most eight digits; padded to eight, it gives an 11-digit
        // phone, e.g. 4567 → 13900004567.
        String n = String.valueOf(System.nanoTime() % 100000000L);
        a.id = "shopper" + n;
        a.account = a.phone = "139" + String.format("%8s", n).replace(' ', '0');
        a.password = "test1234";
        a.userType = 1;
        a.companyId = "1";
        a.userName = name;
        TestSupport.backend().store().accounts().add(a);
        // Later requests in the test run as this account.
        TestSupport.login(a.phone, a.password);
        return a;
    }
}
