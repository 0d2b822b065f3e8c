package com.britevex.birthday.domain.timing;

/**
 * 
 * Collection of statistical information about the timing of methods.
 *
 */
public class TimingData {
    public SimpleStatistics statistic;
    public SimpleStatistics count;
}
