// Stand-in for the chart library's Legend (the library is not served).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
