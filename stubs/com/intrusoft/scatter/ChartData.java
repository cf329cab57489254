// Stand-in for com.intrusoft.scatter.ChartData (Scatter pie chart library); not the real library.
// One slice: a label (not drawn) and a value in degrees out of 360.
package com.intrusoft.scatter;

public class ChartData {

    private float value;

    public ChartData(String displayText, float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
