/*
 * Plain mutable holder for two floats, both 0 until set; the setters store any value without
 * checks.
 */
package app.ui.indicator;

/**
 * Description: 指示器滑块的尺寸
 */
public class SliderOptions {

    private float sliderWidth;
    private float sliderGap;

    public float getSliderWidth() {
        return sliderWidth;
    }

    public void setSliderWidth(float sliderWidth) {
        this.sliderWidth = sliderWidth;
    }

    public float getSliderGap() {
        return sliderGap;
    }

    public void setSliderGap(float sliderGap) {
        this.sliderGap = sliderGap;
    }
}
