package com.britevex.contacts2.merge;

public interface Matchable {
    int getAccountId();

    String getSortKey();
}
