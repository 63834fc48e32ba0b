// Stand-in for MPAndroidChart's Legend: just the enabled switch (the app turns it off; the stand-in chart draws no legend).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
