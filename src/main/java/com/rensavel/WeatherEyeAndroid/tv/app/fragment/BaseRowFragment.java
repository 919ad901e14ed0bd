/*
 * Hosts a vertical grid of rows whose ObjectAdapter and PresenterSelector are wrapped together in
 * an ItemBridgeAdapter. The adapter, selector and selected position may be set before the view
 * exists. They are stored and then applied in onViewCreated, and applied again whenever the
 * adapter or selector changes. Subclasses supply the layout and may react to row selection, and
 * transitions and alignment adjust the grid.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.fragment;

import android.app.Fragment;
import android.os.Bundle;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.OnChildSelectedListener;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.VerticalGridView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

abstract class BaseRowFragment extends Fragment {

    /**
     * Null before onCreateView and after onDestroyView, so every method that can run outside the
     * view's lifetime checks it first.
     */
    private VerticalGridView verticalGridView;
	/**
	 * -1 means no selection was requested. Any other value is applied again each time a bridge
	 * adapter is attached to the grid.
	 */
	private int selectedPosition = -1;
	private ItemBridgeAdapter bridgeAdapter;
	private PresenterSelector presenterSelector;
	private ObjectAdapter adapter;
	abstract int getLayoutResourceId();

	void onRowSelected(ViewGroup parent, View view, int position, long id) {
	}

	private final OnChildSelectedListener mRowSelectedListener = new OnChildSelectedListener() {
		@Override
		public void onChildSelected(ViewGroup parent, View view, int position, long id) {
			onRowSelected(parent, view, position, id);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(getLayoutResourceId(), container, false);
        verticalGridView = findGridViewFromRoot(root);
		return root;
	}

    /**
     * By default the inflated root itself is taken to be the grid, so a layout that nests the grid
     * needs an override that finds it.
     */
    VerticalGridView findGridViewFromRoot(View view) {
        return (VerticalGridView) view;
    }

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Attaches an adapter that was built before this view existed, for example after an early
		// setAdapter call or a recreated view.
		if (bridgeAdapter != null) {
			verticalGridView.setAdapter(bridgeAdapter);
			if (selectedPosition != -1) {
				verticalGridView.setSelectedPosition(selectedPosition);
			}
		}

		verticalGridView.setOnChildSelectedListener(mRowSelectedListener);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared so later setters only store their values until a new view is created.
		verticalGridView = null;
	}

	public final void setPresenterSelector(PresenterSelector presenterSelector) {
		this.presenterSelector = presenterSelector;
		updateAdapter();
	}

	final public PresenterSelector getPresenterSelector() {
		return presenterSelector;

	}

	final public void setAdapter(ObjectAdapter adapter) {
		this.adapter = adapter;
		updateAdapter();
	}

	final public ObjectAdapter getAdapter() {
		return adapter;
	}

	final ItemBridgeAdapter getBridgeAdapter() {
		return bridgeAdapter;
	}

	public void setSelectedPosition(int position) {
		setSelectedPosition(position, true);
	}

	public void setSelectedPosition(int position, boolean smooth) {
		// The position is kept even with no view or no grid adapter, and onViewCreated or
		// updateAdapter applies it once an adapter is attached.
		selectedPosition = position;
		if (verticalGridView != null) {
			if (verticalGridView.getAdapter() == null) {
			} else if (smooth) {
				verticalGridView.setSelectedPositionSmooth(position);
			} else {
				verticalGridView.setSelectedPosition(position);
			}
		}
	}

	public final VerticalGridView getVerticalGridView() {
		return verticalGridView;
	}

	/**
	 * Builds a new bridge from the current adapter and selector. A null adapter leaves
	 * bridgeAdapter null, which empties the grid.
	 */
	void updateAdapter() {
		bridgeAdapter = null;

		if (adapter != null) {
			bridgeAdapter = new ItemBridgeAdapter(adapter, presenterSelector);
		}
		if (verticalGridView != null) {
			verticalGridView.setAdapter(bridgeAdapter);
			if (bridgeAdapter != null && selectedPosition != -1) {
				verticalGridView.setSelectedPosition(selectedPosition);
			}
		}
	}

	/**
	 * Returns the item at position in a ListRow's adapter. Any other row type gives null.
	 */
	Object getItem(Row row, int position) {
		if (row instanceof ListRow) {
			return ((ListRow) row).getAdapter().get(position);
		}
		return null;
	}

	/**
	 * Turns off layout animation, child pruning and focus search for the transition;
	 * onTransitionEnd turns them back on.
	 */
	void onTransitionStart() {
		if (verticalGridView != null) {
			verticalGridView.setAnimateChildLayout(false);
			verticalGridView.setPruneChild(false);
			verticalGridView.setFocusSearchDisabled(true);
		}
	}

	void onTransitionEnd() {
		if (verticalGridView != null) {
			verticalGridView.setAnimateChildLayout(true);
			verticalGridView.setPruneChild(true);
			verticalGridView.setFocusSearchDisabled(false);
		}
	}

	void setItemAlignment() {
		if (verticalGridView != null) {
			verticalGridView.setItemAlignmentOffset(0);
			verticalGridView.setItemAlignmentOffsetPercent(VerticalGridView.ITEM_ALIGN_OFFSET_PERCENT_DISABLED);
		}
	}

	/**
	 * Pins the focused item at alignedTop pixels from the grid's top, with no special handling at
	 * the edges.
	 */
	void setWindowAlignmentFromTop(int alignedTop) {
		if (verticalGridView != null) {
			verticalGridView.setWindowAlignmentOffset(alignedTop);
			verticalGridView.setWindowAlignmentOffsetPercent(VerticalGridView.WINDOW_ALIGN_OFFSET_PERCENT_DISABLED);
			verticalGridView.setWindowAlignment(VerticalGridView.WINDOW_ALIGN_NO_EDGE);
		}
	}
}
