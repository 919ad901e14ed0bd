/*
 * Keeps a ring of ImageViews, added with addView, and a cursor, currentBackgroundIndex, that marks
 * the one view shown. Adapter items, cast to PhotoModel, are matched to views by adapter position,
 * which wraps past the adapter's end. bufferAll passes consecutive items to every view and shows
 * view 0. bufferLast passes the item that lies (views - 1) past startingIndex to the view under
 * the cursor, then moves the cursor on and shows the view it lands on.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.util;

import android.app.Fragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.rensavel.WeatherEyeAndroid.tv.core.model.PhotoModel;

import java.util.ArrayList;

public class ViewBufferUtil {

    private static final String TAG = "ViewBufferUtil";

    private int currentBackgroundIndex = 0;
    private int lastWrittenBackIndex = 0;
    private int width, height;
    private ArrayList<ImageView> listView;
    private Fragment callerFragment;
    private ArrayObjectAdapter itemAdapter;

    /**
     * The fragment must be attached, since its activity supplies the display metrics.
     */
    public ViewBufferUtil(Fragment fragment, ArrayObjectAdapter itemAdapter) {
        this.callerFragment = fragment;

        this.itemAdapter = itemAdapter;

        DisplayMetrics metrics = new DisplayMetrics();
        this.callerFragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.width = metrics.widthPixels;
        this.height = metrics.heightPixels;

        this.listView = new ArrayList<>();
    }

    public void addView(ImageView view){
        this.listView.add(view);
    }

    public void bufferLast(int startingIndex){
        // With 3 views, startingIndex 2 and 5 items, this picks item 4.
        int itemPosition = this.getPositionInAdapter(startingIndex, this.listView.size()-1);

        ImageView back = this.listView.get(currentBackgroundIndex);
        this.setLastWrittenIndex(currentBackgroundIndex);
        this.startGlide(((PhotoModel) this.itemAdapter.get(itemPosition)).getUrl(), back);
        this.setNextBackgroundIndex();
        this.setBackgroundVisibility();
    }

    public void loadNoBuffer(int index){
        // Always uses view 0 and resets the cursor to 0.
        this.startGlide(((PhotoModel) this.itemAdapter.get(index)).getUrl(), this.listView.get(0));
        this.resetBackgroundVisibility();
    }

    public void bufferAll(int startingIndex){
        int listPos = 0;
        for(ImageView background : this.listView)
        {
            int itemPosition = this.getPositionInAdapter(startingIndex, listPos);
            this.startGlide(((PhotoModel) this.itemAdapter.get(itemPosition)).getUrl(), background);
            this.setLastWrittenIndex(listPos);
            listPos++;
        }
        this.resetBackgroundVisibility();
    }

    /**
     * Wraps by subtracting the size once: with size 5, selectedPos 4 and offset 2 the sum is 6,
     * giving position 1.
     */
    private int getPositionInAdapter(int selectedPos, int offset) {
        int adapterSize = itemAdapter.size();
        int requiredPosition = selectedPos + offset;
        if(requiredPosition>=adapterSize){
            requiredPosition = requiredPosition - adapterSize;
        }
        return requiredPosition;
    }

    /**
     * Hides every view and then shows the cursor's view, so exactly one view stays visible.
     */
    private void setBackgroundVisibility() {
        for(ImageView background : this.listView) {
            background.setVisibility(View.INVISIBLE);
        }
        Log.i(TAG, "DISPLAYING BACKGROUND " + currentBackgroundIndex);
        this.listView.get(currentBackgroundIndex).setVisibility(View.VISIBLE);
    }

    private void startGlide(String url, final ImageView background) {
    }

    private void resetBackgroundVisibility() {
        currentBackgroundIndex = 0;
        this.setBackgroundVisibility();
    }

    /**
     * With 3 views the cursor cycles 0, 1, 2, 0.
     */
    private void setNextBackgroundIndex() {
        if(currentBackgroundIndex < this.listView.size()-1){
            currentBackgroundIndex++;
        } else {
            currentBackgroundIndex = 0;
        }
    }

    private void setLastWrittenIndex(int index) {
        lastWrittenBackIndex = index;
        Log.i(TAG, "Glide loading image on background " + lastWrittenBackIndex);
    }
}
