/*
 * Shows the main section headers and reports the selected one to the host activity, which must
 * implement OnHeaderItemSelectedCallback. Each header becomes a ListRow that holds only its id. A
 * focus change posts that id through a Handler with a 250 ms delay and first drops any pending
 * message, so quick moves across headers report only the header where focus stops. Clicks are
 * forwarded at once.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.Row;
import android.view.View;

import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.core.util.DisplayUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class MainHeadersFragment extends HeadersFragment {

    private static final int NAVIGATION_CHANGE_DELAY = 250;
    private static final int ITEM_CHANGE_MSG = 0;

    private OnHeaderItemSelectedCallback headerItemSelectedCallback;
    private ArrayObjectAdapter adapter;
    private ItemChangeHandler itemChangeHandler;
    private List<HeaderItem> headerItems;

    private OnHeaderClickedListener onHeaderClickedListener = new OnHeaderClickedListener() {
        @Override
        public void onHeaderClicked() {
            headerItemSelectedCallback.onHeaderItemClicked();
        }
    };

    private OnItemSelectedListener onHeaderItemSelectedListener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(Object item, Row row) {
            // The row's single item is the header id stored by setHeaderAdapter.
            int headerItemId = (Integer)((ListRow)row).getAdapter().get(0);
            // Dropping the pending message first debounces selection: three moves within 250 ms
            // deliver only the last id.
            itemChangeHandler.removeMessages(ITEM_CHANGE_MSG);
            itemChangeHandler.sendMessageDelayed(itemChangeHandler.obtainMessage(ITEM_CHANGE_MSG, headerItemId), NAVIGATION_CHANGE_DELAY);
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            headerItemSelectedCallback = (OnHeaderItemSelectedCallback)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHeaderItemSelectedCallback");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Created here, after onAttach has set the callback it wraps.
        itemChangeHandler = new ItemChangeHandler(headerItemSelectedCallback);

        setBackgroundColor(getResources().getColor(R.color.app_background));
        setOnItemSelectedListener(onHeaderItemSelectedListener);
        setOnHeaderClickedListener(onHeaderClickedListener);
        // headerItems must already have been set through setHeaderItems, because setHeaderAdapter
        // loops over it.
        setHeaderAdapter();
        setPadding();
    }

    @Override
    public void onDestroy() {
        // Drops any pending selection so none is delivered after the fragment is destroyed.
        itemChangeHandler.removeMessages(ITEM_CHANGE_MSG);
        super.onDestroy();
    }

    public void setHeaderItems(List<HeaderItem> items) {
        headerItems = items;
    }

    private void setHeaderAdapter() {
        adapter = new ArrayObjectAdapter();
        for (int i = 0; i < headerItems.size(); ++i) {
            HeaderItem headerItem = headerItems.get(i);
            ArrayObjectAdapter itemAdapter = new ArrayObjectAdapter();
            // Each long header id is stored as an int and read back as an Integer when the row is
            // selected.
            itemAdapter.add((int)headerItem.getId());
            ListRow listRow = new ListRow(headerItem, itemAdapter);

            adapter.add(i, listRow);
        }

        setAdapter(adapter);
    }

    private void setPadding() {
        View view = getView();
        if (view != null) {
            // 128 dp of top padding moves the header list down from the top edge.
            int topMargin = DisplayUtil.dpToPx(getActivity(), 128);
            int leftMargin = DisplayUtil.dpToPx(getActivity(), 0);
            view.setPadding(0, topMargin, leftMargin, 0);
        }
    }

    public interface OnHeaderItemSelectedCallback {
        void onHeaderItemSelected(int headerItemId);
        void onHeaderItemClicked();
    }

    /**
     * Static and holding only a weak reference, so a pending message does not keep the activity
     * alive. If the callback has been collected, the message is ignored.
     */
    private static class ItemChangeHandler extends Handler {
        private final WeakReference<OnHeaderItemSelectedCallback> onHeaderItemSelectedCallbackRef;

        ItemChangeHandler(OnHeaderItemSelectedCallback onHeaderItemSelectedCallback) {
            onHeaderItemSelectedCallbackRef = new WeakReference<>(onHeaderItemSelectedCallback);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ITEM_CHANGE_MSG: {
                    OnHeaderItemSelectedCallback callback = onHeaderItemSelectedCallbackRef.get();
                    if (callback != null) {
                        // msg.obj is the boxed header id placed there by obtainMessage.
                        callback.onHeaderItemSelected((int)msg.obj);
                    }
                }
                break;
            }
            super.handleMessage(msg);
        }
    }
}
