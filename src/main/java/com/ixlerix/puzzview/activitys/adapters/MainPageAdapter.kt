/*
 * Feeds a ViewPager a practically endless run of pages that cycle through the drawable ids in
 * mainShowImages, and reports taps with the real image index. Each pager position is mapped to an
 * image by modulo getRealCount. Whenever the pager sits at position 0 or at the last position,
 * startUpdate moves it to a point near the middle so it can keep paging both ways. getItemPosition
 * returns POSITION_NONE, so notifyDataSetChanged rebuilds every page. An empty image array makes
 * the modulo and the middle-position math divide by zero.
 */
package com.ixlerix.puzzview.activitys.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.ixlerix.puzzview.R
import com.ixlerix.puzzview.activitys.aduview.IMainPageClickListener

class MainPageAdapter(context: Context, mainShowImages: IntArray,clickListener: IMainPageClickListener) : PagerAdapter(), View.OnClickListener {

    private var mainShowImage: IntArray? = mainShowImages;

    private var click: IMainPageClickListener? = clickListener;

    private var layoutInflater: LayoutInflater? = null;

    init {
        layoutInflater = LayoutInflater.from(context);
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {

        // instantiateItem returns the page view itself as its key, so comparing by equality is
        // enough.
        return view == obj;
    }

    // Practically endless pager; real pages repeat via getRealPosition
    override fun getCount(): Int {
        return Integer.MAX_VALUE
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

       // A null root drops the item root's layout_* attributes, and the page is added to the
       // container below instead.
       val view= layoutInflater!!.inflate(R.layout.main_page_item, null);
       val imageView: ImageView = view.findViewById(R.id.images);
        val realPosition=getRealPosition(position);
        imageView.setImageResource(mainShowImage!![realPosition]);
        // The page has to be added to the container here, and destroyItem removes it again.
        container.addView(view);
        // The tag holds the index into mainShowImages, not the pager position, so the click
        // listener gets the image index.
        view.setTag(realPosition);
        view.setOnClickListener(this)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun startUpdate(container: ViewGroup) {
        super.startUpdate(container)

        val viewPager: ViewPager = container as ViewPager
        var currentItem: Int = viewPager.currentItem

        // Move away from either end so paging can continue in both directions
        if (currentItem == 0) {
            currentItem = getFirstItemPosition()
        } else if (currentItem == count - 1) {
            currentItem = getLastItemPosition()
        }
        // This jump has no animation and runs on every update, even when the item has not changed.
        viewPager.setCurrentItem(currentItem, false);

    }

    override fun getItemPosition(`object`: Any): Int {

        return PagerAdapter.POSITION_NONE
    }

    private fun getRealCount(): Int {

        return mainShowImage!!.size;
    }

    private fun getFirstItemPosition(): Int {

        // The result is the largest multiple of the real count that is no more than half of
        // Integer.MAX_VALUE. With 3 images it is 1073741823, and 1073741823 % 3 = 0, so the page
        // shown is the same image as at position 0.
        return Integer.MAX_VALUE / getRealCount() / 2 * getRealCount()
    }

    private fun getLastItemPosition(): Int {

        // One before the first item position: with 3 images that is 1073741822, which maps to
        // image index 2.
        return Integer.MAX_VALUE / getRealCount() / 2 * getRealCount()-1
    }

    fun getRealPosition(position: Int): Int {
        return position % getRealCount()
    }

    override fun onClick(v: View?) {
           click?.mainItemPageClick(v!!.tag as Int)
    }
}
