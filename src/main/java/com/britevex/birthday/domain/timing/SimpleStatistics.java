/*
 * Collects double samples under a name and reports their minimum, maximum and arithmetic mean.
 * add() updates min and max at once, while the mean is recomputed from the stored list on every
 * call.
 */
package com.britevex.birthday.domain.timing;

import java.util.ArrayList;
import java.util.List;

public class SimpleStatistics     {
    List<Double> values = new ArrayList<Double>();
    double min = Double.MAX_VALUE;
    /**
     * Sentinels meaning no samples yet; the getters report them as 0.
     */
    double max = -Double.MAX_VALUE;
    double mean = 0;
    String name;
    
    
    public SimpleStatistics(String name) {
		super();
		this.name = name;
	}
    
	public void add(double value) {
    	if (value<min) min = value;
    	if (value>max) max = value;
    	values.add(value);
   	}
	
	public double getMax() 	{
		if (max==-Double.MAX_VALUE) return 0;
		return max;
	}
	
	public double getMean() {
		mean = 0;
		for (double value:values) {
			mean += value;
		}
		// With no samples the sum stays 0 and the division is skipped, so the mean is 0.
		if (values.size()>0) mean /= values.size();
		return mean;
	}

	public double getMin() {
		if (min==Double.MAX_VALUE) return 0;
		return min;
	}

	public String getName() {
		return name;
	}
}
