/*
 * Builds a focusable popup menu holding a vertical stack of three views: an optional one-row grid
 * from the supplied adapter, a main grid and a list. setItems fills either the main grid or the
 * list, depending on useListLayout, and hides the other. After that, updateSelectedItem edits
 * titles through the matching adapter. Item clicks on the main grid and the list go to the same
 * listener, and MenuKeyListener dismisses the window on a MENU key release.
 */
package com.calrelix.share;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calrelix.weather.R;

import java.util.List;

public class MenuPopupWindow extends PopupWindow {
	private Context context;
	private GridView topGridView;
	private GridView gridView;
	private ListView listView;
	private MenuAdapter menuAdapter;
	/**
	 * Static, so each new popup replaces the background shared by all instances; the main grid and
	 * the list read it at construction.
	 */
	private static Drawable background;
	private LinearLayout container;
	private boolean useListLayout;
	/**
	 * The default is replaced in the constructor by the list_menu_item_padding integer resource.
	 */
	int itemPadding = 5;

	public MenuPopupWindow(Context context, AdapterView.OnItemClickListener gridViewItemClickListener,
			AdapterView.OnItemClickListener listViewItemClickListener, MenuAdapter menuAdapter, Drawable background,
			int animationStyle, boolean useListLayout) {
		super(context);
		this.context = context;
		this.useListLayout = useListLayout;
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		itemPadding = this.context.getResources().getInteger(R.integer.list_menu_item_padding);
		topGridView = new GridView(context);
		if (menuAdapter != null) {
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			topGridView.setLayoutParams(params);
			// One column per adapter item puts all top items in a single row; without an adapter
			// the top grid is hidden.
			topGridView.setNumColumns(menuAdapter.getCount());
			topGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			topGridView.setVerticalSpacing(1);
			topGridView.setGravity(Gravity.CENTER);
			topGridView.setOnItemClickListener(gridViewItemClickListener);
			topGridView.setAdapter(menuAdapter);
			topGridView.setSelector(new ColorDrawable(0));
		} else {
			topGridView.setVisibility(GridView.GONE);
		}
		MenuPopupWindow.background = background;
		this.menuAdapter = menuAdapter;
		gridView = new GridView(context);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		gridView.setLayoutParams(params);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridView.setPadding(5, 5, 5, 5);
		gridView.setGravity(Gravity.CENTER);
		gridView.setOnItemClickListener(listViewItemClickListener);
		gridView.setBackgroundDrawable(MenuPopupWindow.background);
		gridView.setFocusable(true);
		gridView.requestFocus();
		listView = new ListView(context);
		ViewGroup.LayoutParams listParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		listView.setLayoutParams(listParams);
		listView.setOnItemClickListener(listViewItemClickListener);
		listView.setBackgroundDrawable(MenuPopupWindow.background);
		listView.setFocusable(true);
		listView.requestFocus();
		listView.setCacheColorHint(Color.TRANSPARENT);
		container.addView(topGridView);
		container.addView(gridView);
		container.addView(listView);
		// The container must be able to take focus in touch mode to receive the key events that
		// MenuKeyListener handles.
		container.setFocusableInTouchMode(true);
		container.setOnKeyListener(new MenuKeyListener(this));
		this.setContentView(container);
		// The list layout uses the fixed list_menu_width dimension; the grid layout spans the full
		// width.
		if (useListLayout) {
			this.setWidth(
					(int) this.context.getResources().getDimension(R.dimen.list_menu_width));
		} else {
			this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		}
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setBackgroundDrawable(background);
		this.setAnimationStyle(animationStyle);
		this.setFocusable(true);
		DismissOnTouchListener onTouchListener = new DismissOnTouchListener(this);
		this.setTouchInterceptor(onTouchListener);
	}

	/**
	 * Allows at most 8 items. Up to 3 fit in one row, and larger counts use ceil(count/2) columns,
	 * giving two rows. For example, 5 items give 2 + 1 = 3 columns, 8 items give 4, and 9 throw.
	 */
	private void setColumnCount(int count) {
		if (count > 8) {
			throw new IllegalArgumentException("adpter count must <= 8");
		}
		if (count <= 3) {
			gridView.setNumColumns(count);
		} else {
			int columnCount = count / 2 + count % 2;
			gridView.setNumColumns(columnCount);
		}
	}

	/**
	 * Returns null before setItems has run in grid mode; the cast fails if an adapter of another
	 * type was set.
	 */
	public VerticalItemAdapter getGridAdapter() {
		return (VerticalItemAdapter) gridView.getAdapter();
	}

	/**
	 * Applies the same drawable resource as the selector of both the main grid and the list.
	 */
	public void setSelectorDrawable(int resId) {
		if (gridView != null) {
			gridView.setSelector(context.getResources().getDrawable(resId));
		}
		if (listView != null) {
			listView.setSelector(context.getResources().getDrawable(resId));
		}
	}

	/**
	 * Targets whichever adapter setItems installed for the current mode and does nothing if none
	 * is set yet.
	 */
	public void updateSelectedItem(int position, String text) {
		if (!useListLayout) {
			VerticalItemAdapter adapter = getGridAdapter();
			if (adapter != null) {
				adapter.setTitleById(position, text);
			}
		} else {
			HorizontalItemAdapter adapter = getListAdapter();
			if (adapter != null) {
				adapter.setTitleById(position, text);
			}
		}
	}

	/**
	 * In grid mode the column count comes from the new adapter's count and the list is hidden; in
	 * list mode only the grid is hidden.
	 */
	public void setItems(List<ShareItem> items) {
		if (!useListLayout) {
			VerticalItemAdapter adapter = new VerticalItemAdapter(context, items);
			gridView.setAdapter(adapter);
			setColumnCount(adapter.getCount());
			listView.setVisibility(ListView.GONE);
		} else {
			gridView.setVisibility(GridView.GONE);
			HorizontalItemAdapter adapter = new HorizontalItemAdapter(this, context, items);
			listView.setAdapter(adapter);
		}

	}

	public HorizontalItemAdapter getListAdapter() {
		return (HorizontalItemAdapter) listView.getAdapter();
	}
}
