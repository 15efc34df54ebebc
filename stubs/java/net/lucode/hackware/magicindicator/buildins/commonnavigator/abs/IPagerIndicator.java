// Stand-in for MagicIndicator (com.github.hackware1993:MagicIndicator, not served): the line under the
// chosen tab.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {
    void onPageSelected(int position);
}
