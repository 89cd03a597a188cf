/*
 * Previews a set of puzzle layouts, each filled with the current bitmaps, and reports the chosen
 * layout's kind and theme number. Data arrives only through reshPuzzleAdapterData, which swaps in
 * both lists and refreshes. onBindViewHolder sets up a SquarePhotoPuzzMainView for each layout
 * with touch turned off and repeats bitmaps when there are fewer bitmaps than areas. A tap and
 * updateSeelctOneDefaultData both turn a layout into the same pair: type 0 for SlantPuzzleLayout
 * and 1 otherwise, plus the theme of a NumberSlantLayout or NumberStraightLayout, or 0 for any
 * other layout.
 */
package com.ixlerix.puzzview.activitys.adapters

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixlerix.puzzview.R
import com.ixlerix.puzzview.activitys.IPuzzleItemClick
import com.ixlerix.puzzview.activitys.PuzzleLayout
import com.ixlerix.puzzview.activitys.postandpuzzbase.basbaseviews.SlantPuzzleLayout
import com.ixlerix.puzzview.activitys.postandpuzzbase.basbaseviews.SquarePhotoPuzzMainView
import com.ixlerix.puzzview.activitys.postandpuzzbase.slant.NumberSlantLayout
import com.ixlerix.puzzview.activitys.postandpuzzbase.straight.NumberStraightLayout

class PuzzleAdapter(context: Context, puzzleItemClick: IPuzzleItemClick): RecyclerView.Adapter<PuzzleAdapter.PuzRecycHoldView>(), View.OnClickListener{


     private  var  layoutData : ArrayList<PuzzleLayout> = ArrayList()
    private  var  bitmapData : ArrayList<Bitmap> = ArrayList()

    private var itemClick:IPuzzleItemClick?=null
    private var mContext : Context?= null

    init {
        itemClick=puzzleItemClick
        mContext=context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PuzzleAdapter.PuzRecycHoldView {

        var itemView = LayoutInflater.from(parent.context).inflate(R.layout.puzzlephoto_item,null)
        return PuzRecycHoldView(itemView)
    }

    override fun getItemCount(): Int {
       return layoutData.size
    }

    override fun onBindViewHolder(holder: PuzzleAdapter.PuzRecycHoldView, position: Int) {
        var puzzleLayout=layoutData[position];
        holder.puzzleView.setNeedDrawLine(true);
        holder.puzzleView.setNeedDrawOuterLine(true);//壳需要画线
        holder.puzzleView.setTouchEnable(false) ;//不需要触摸
        holder.puzzleView.setPuzzleLayout(puzzleLayout);
        val bitmapCount = bitmapData.size
        // When the layout has more areas than there are bitmaps, the bitmaps are reused in turn by
        // index modulo the bitmap count. With 5 areas and 2 bitmaps, the pieces are bitmaps 0, 1,
        // 0, 1, 0. Otherwise the whole bitmap list is handed over with addPieces.
        if(puzzleLayout.areaCount > bitmapCount) {
            for (i in 0 until puzzleLayout.areaCount){
                holder.puzzleView.addPiece(bitmapData.get(i % bitmapCount))
            }
        }else   {
            holder.puzzleView.addPieces(bitmapData)
        }

        // A new listener is set on each bind, so the tap reports the layout bound most recently to
        // this row.
        holder.itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if(null!=itemClick){
                    var  number=0
                    var puzzsType = if (puzzleLayout is SlantPuzzleLayout) 0 else 1
                    if(puzzleLayout is NumberSlantLayout){
                        number=puzzleLayout.theme

                    }else if(puzzleLayout is NumberStraightLayout){
                        number=puzzleLayout.theme
                    }
                    itemClick!!.itemClickBack(puzzsType,number)
                }
            }

        })
    }

    /**
     * Returns the type and theme pair for the first layout, the same pair a tap on row 0 would
     * report. layoutData must hold at least one layout before this is called.
     */
    fun updateSeelctOneDefaultData():IntArray{

        var  puzzleLayout = layoutData[0]
        var  number=0
        var puzzsType = if (puzzleLayout is SlantPuzzleLayout) 0 else 1
        if(puzzleLayout is NumberSlantLayout){
            number=puzzleLayout.theme
        }else if(puzzleLayout is NumberStraightLayout){
            number=puzzleLayout.theme
        }

        return intArrayOf(puzzsType,number)
    }
    override fun onClick(v: View?) {

    }

    inner class  PuzRecycHoldView(itemView: View): RecyclerView.ViewHolder(itemView){
        val puzzleView:SquarePhotoPuzzMainView

        init {
            puzzleView=itemView.findViewById(R.id.puz_itemimages)
        }

    }


    fun reshPuzzleAdapterData(reshLayout:ArrayList<PuzzleLayout>,reshBitmap:ArrayList<Bitmap>){
        // The lists are stored as given and not copied. Later changes the caller makes show up
        // here, and cleanallList also empties the caller's own lists.
        this.layoutData=reshLayout
        this.bitmapData=reshBitmap
        notifyDataSetChanged();
    }

    fun cleanallList(){
        bitmapData.clear()
        layoutData.clear()
        notifyDataSetChanged()
    }

}
