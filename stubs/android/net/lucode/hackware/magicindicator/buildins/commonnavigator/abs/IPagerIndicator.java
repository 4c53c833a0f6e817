// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which Maven does not serve.
// Not the real library: only the members this app uses.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/** The mark drawn under (or behind) the selected title. */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Where each title sits inside the navigator, in title order. */
    void onPositionDataProvide(List<PositionData> dataList);
}
