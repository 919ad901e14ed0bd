/*
 * Headers list built on BaseRowFragment. The constructor gives every row a single
 * RowHeaderPresenter, and the overrides supply the leanback headers layout and its grid. After
 * each adapter update, bridgeAdapterListener is installed on the bridge adapter, so each created
 * header gets a background drawable and a click handler, and each attached header is drawn at full
 * select level. A background colour may be set before the view exists; it is kept and applied in
 * onViewCreated.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowHeaderPresenter;
import androidx.leanback.widget.SinglePresenterSelector;
import androidx.leanback.widget.VerticalGridView;

import com.rensavel.WeatherEyeAndroid.tv.R;

/**
 * The list of row headers at the side of the main screen. Each row shows as its header; the
 * selected row and clicks on a header are reported to the listeners.
 */
public class HeadersFragment extends BaseRowFragment {

    public interface OnItemSelectedListener {
        void onItemSelected(Object item, Row row);
    }

    public interface OnHeaderClickedListener {
        void onHeaderClicked();
    }

    private OnItemSelectedListener onItemSelectedListener;
    private OnHeaderClickedListener onHeaderClickedListener;
    private int backgroundColor;
    /**
     * Tells "no colour set" apart from a colour of 0, which is a valid transparent value.
     */
    private boolean backgroundColorSet;

    public HeadersFragment() {
        // Every row gets the same header presenter, whatever its type.
        setPresenterSelector(new SinglePresenterSelector(new RowHeaderPresenter()));
    }

    @Override
    int getLayoutResourceId() {
        return androidx.leanback.R.layout.lb_headers_fragment;
    }

    @Override
    VerticalGridView findGridViewFromRoot(View view) {
        return (VerticalGridView) view.findViewById(androidx.leanback.R.id.browse_headers);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applies a colour that was set before the view was created.
        updateBackgroundColor();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setOnHeaderClickedListener(OnHeaderClickedListener listener) {
        onHeaderClickedListener = listener;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
        backgroundColorSet = true;
        // Applies the colour now if the view exists; otherwise onViewCreated applies it later.
        updateBackgroundColor();
    }

    private void updateBackgroundColor() {
        View view = getView();
        if (view != null && backgroundColorSet) {
            view.setBackgroundColor(backgroundColor);
            View fadeOutEdge = view.findViewById(androidx.leanback.R.id.fade_out_edge);
            if (fadeOutEdge != null) {
                // The fade edge is hidden whenever a custom colour has been applied.
                fadeOutEdge.setVisibility(View.GONE);
            }
        }
    }

    @Override
    void updateAdapter() {
        super.updateAdapter();
        if (getBridgeAdapter() != null) {
            // Set after super.updateAdapter, so it lands on whatever bridge adapter that call
            // leaves in place.
            getBridgeAdapter().setAdapterListener(bridgeAdapterListener);
        }
    }

    @Override
    void onRowSelected(ViewGroup parent, View view, int position, long id) {
        // The bounds check drops positions outside the adapter, such as -1 or a position past a
        // shrunken list. The item is always null here; only the row is reported.
        if (onItemSelectedListener != null && position >= 0 && getAdapter() != null && position < getAdapter().size()) {
            onItemSelectedListener.onItemSelected(null, (Row) getAdapter().get(position));
        }
    }

    private final ItemBridgeAdapter.AdapterListener bridgeAdapterListener = new ItemBridgeAdapter.AdapterListener() {
        @Override
        public void onCreate(ItemBridgeAdapter.ViewHolder viewHolder) {
            View headerView = viewHolder.getViewHolder().view;
            headerView.setBackgroundResource(R.drawable.header_item_background);
            // The click does not say which header was clicked; listeners learn the row from
            // onItemSelected.
            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onHeaderClickedListener != null) {
                        onHeaderClickedListener.onHeaderClicked();
                    }
                }
            });
        }

        @Override
        public void onAttachedToWindow(ItemBridgeAdapter.ViewHolder viewHolder) {
            // Headers are drawn at full strength; the focused one stands out by its background.
            ((RowHeaderPresenter) viewHolder.getPresenter()).setSelectLevel(
                    (RowHeaderPresenter.ViewHolder) viewHolder.getViewHolder(), 1f);
        }
    };
}
