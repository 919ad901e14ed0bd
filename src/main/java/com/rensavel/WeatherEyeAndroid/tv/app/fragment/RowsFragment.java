/*
 * Rows list built on BaseRowFragment, using the leanback rows layout. selectedViewHolder holds the
 * one row currently marked selected: onRowSelected moves the mark from the old holder to the new
 * one, and a holder leaving the window is unmarked and forgotten. The click listener reaches rows
 * in two ways. setOnItemViewClickedListener pushes it to rows already on screen, and
 * bridgeAdapterListener hands it to each row as it attaches, so rows shown later get it too.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridView;

/**
 * A vertical list of rows, each drawn by its row presenter. Rows are shown expanded (with their
 * headers), the selected row is marked selected, and item clicks in any row go to the listener.
 */
public class RowsFragment extends BaseRowFragment {

    private OnItemViewClickedListener onItemViewClickedListener;
    /**
     * Null when no row is selected or when the selected row was detached.
     */
    private ItemBridgeAdapter.ViewHolder selectedViewHolder;

    @Override
    int getLayoutResourceId() {
        return androidx.leanback.R.layout.lb_rows_fragment;
    }

    public void setOnItemViewClickedListener(OnItemViewClickedListener listener) {
        onItemViewClickedListener = listener;
        // Rows attached earlier already copied the old listener, so they are updated here. The
        // grid is null before the view exists.
        VerticalGridView gridView = getVerticalGridView();
        if (gridView != null) {
            for (int i = 0; i < gridView.getChildCount(); i++) {
                RowPresenter.ViewHolder rowViewHolder = getRowViewHolder(gridView.getChildAt(i));
                if (rowViewHolder != null) {
                    rowViewHolder.setOnItemViewClickedListener(listener);
                }
            }
        }
    }

    public OnItemViewClickedListener getOnItemViewClickedListener() {
        return onItemViewClickedListener;
    }

    @Override
    void updateAdapter() {
        super.updateAdapter();
        if (getBridgeAdapter() != null) {
            getBridgeAdapter().setAdapterListener(bridgeAdapterListener);
        }
    }

    @Override
    void onRowSelected(ViewGroup parent, View view, int position, long id) {
        // A null view gives a null holder, which unmarks the old row and leaves no row selected.
        ItemBridgeAdapter.ViewHolder viewHolder = view != null ? getBridgeViewHolder(view) : null;
        // Selecting the same holder again does nothing.
        if (selectedViewHolder != viewHolder) {
            setRowSelected(selectedViewHolder, false);
            selectedViewHolder = viewHolder;
            setRowSelected(selectedViewHolder, true);
        }
    }

    private ItemBridgeAdapter.ViewHolder getBridgeViewHolder(View view) {
        VerticalGridView gridView = getVerticalGridView();
        // Null before the grid exists.
        return gridView != null ? (ItemBridgeAdapter.ViewHolder) gridView.getChildViewHolder(view) : null;
    }

    private RowPresenter.ViewHolder getRowViewHolder(View view) {
        ItemBridgeAdapter.ViewHolder viewHolder = getBridgeViewHolder(view);
        // Rows not drawn by a RowPresenter have no row view holder, so they get no click listener.
        if (viewHolder == null || !(viewHolder.getPresenter() instanceof RowPresenter)) {
            return null;
        }
        return ((RowPresenter) viewHolder.getPresenter()).getRowViewHolder(viewHolder.getViewHolder());
    }

    /**
     * Static and tolerant of null, so onRowSelected can pass a holder that is still null.
     */
    private static void setRowSelected(ItemBridgeAdapter.ViewHolder viewHolder, boolean selected) {
        if (viewHolder != null && viewHolder.getPresenter() instanceof RowPresenter) {
            RowPresenter rowPresenter = (RowPresenter) viewHolder.getPresenter();
            rowPresenter.setRowViewSelected(rowPresenter.getRowViewHolder(viewHolder.getViewHolder()), selected);
        }
    }

    private final ItemBridgeAdapter.AdapterListener bridgeAdapterListener = new ItemBridgeAdapter.AdapterListener() {
        @Override
        public void onAttachedToWindow(ItemBridgeAdapter.ViewHolder viewHolder) {
            if (viewHolder.getPresenter() instanceof RowPresenter) {
                RowPresenter rowPresenter = (RowPresenter) viewHolder.getPresenter();
                RowPresenter.ViewHolder rowViewHolder = rowPresenter.getRowViewHolder(viewHolder.getViewHolder());
                // Each row is expanded and put into its entered state as it attaches, so every
                // row, recycled or new, shows that way.
                rowPresenter.setRowViewExpanded(rowViewHolder, true);
                rowPresenter.setEntranceTransitionState(rowViewHolder, true);
                rowViewHolder.setOnItemViewClickedListener(onItemViewClickedListener);
            }
        }

        @Override
        public void onDetachedFromWindow(ItemBridgeAdapter.ViewHolder viewHolder) {
            if (viewHolder.getPresenter() instanceof RowPresenter) {
                RowPresenter rowPresenter = (RowPresenter) viewHolder.getPresenter();
                RowPresenter.ViewHolder rowViewHolder = rowPresenter.getRowViewHolder(viewHolder.getViewHolder());
                // Forgetting the holder here stops onRowSelected from later unselecting a holder
                // that may have been rebound to another row.
                if (viewHolder == selectedViewHolder) {
                    selectedViewHolder = null;
                }
                rowPresenter.setRowViewSelected(rowViewHolder, false);
            }
        }
    };
}
