// Stand-in for the chart library's YAxis (the library is not served).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
