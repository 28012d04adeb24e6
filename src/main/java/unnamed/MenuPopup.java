/*
 * Base for popups that show a MenuBuilder as a list: a click on a row is sent back to the menu
 * behind the list's adapter, and static helpers measure row widths, look for visible icons and
 * unwrap header-wrapped adapters. Several presenter callbacks here are stubs that return 0 or
 * false or do nothing. Settings such as the anchor view and the dismiss listener are left to
 * subclasses as abstract methods. The epicenter rectangle is the only state this class keeps.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import androidx.appcompat.view.menu.MenuAdapter;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.ShowableListMenu;

public abstract class MenuPopup implements MenuPresenter, ShowableListMenu, AdapterView.OnItemClickListener {
 @Override
 public int getId() {
   return 0;
 }
      @Override
  public void initForMenu(Context context, MenuBuilder menu) {
      }
      public abstract void addMenu(MenuBuilder menu);
      @Override
  public boolean expandItemActionView(MenuBuilder menu, MenuItemImpl item) {
    return false;
  }


      public abstract void setAnchorView(View anchor);
      public abstract void s(boolean enabled);
  public abstract void t(int value);
  public abstract void u(int value);
  public abstract void setOnDismissListener(PopupWindow.OnDismissListener listener);
  public abstract void w(boolean enabled);
  public boolean closeMenuOnSubMenuOpened() {
    return true;
  }
      public abstract void x(int value);
      public Rect getEpicenterBounds() {
        return epicenterBounds;
      }
      public void setEpicenterBounds(Rect bounds) {
        this.epicenterBounds = bounds;
      }

  /**
   * Returns the widest row width, capped at maxAllowedWidth. Each row is measured with unspecified
   * specs so it reports its natural size, and the loop stops at the first row that reaches the
   * cap. An empty adapter yields 0. For example, rows of 120, 300 and 250 pixels with a cap of 280
   * return 280 while measuring the second row.
   */
  public static int measureContentWidth(
      ListAdapter adapter,
      ViewGroup parent,
      Context context,
      int maxAllowedWidth) {
    int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

    int width = 0;
    View itemView = null;
    int itemType = 0;
    final int count = adapter.getCount();
    for (int i = 0; i < count; i++) {
      final int positionType = adapter.getItemViewType(i);
      // A recycled view is reused only for rows of the same view type; when the type changes it is
      // dropped so getView builds a fresh one.
      if (positionType != itemType) {
        itemType = positionType;
        itemView = null;
      }

      // When no parent is given, a FrameLayout is created on the first row and kept for the rest,
      // because getView needs a parent to inflate against.
      if (parent == null) {
        parent = new FrameLayout(context);
      }

      itemView = adapter.getView(i, itemView, parent);
      itemView.measure(widthMeasureSpec, heightMeasureSpec);

      final int itemWidth = itemView.getMeasuredWidth();
      if (itemWidth >= maxAllowedWidth) {
        return maxAllowedWidth;
      } else if (itemWidth > width) {
        width = itemWidth;
      }
    }

    return width;
  }

      @Override
  public boolean collapseItemActionView(MenuBuilder menu, MenuItemImpl item) {
    return false;
  }

  /**
   * True when at least one visible item has an icon; hidden items with icons do not count.
   */
  public static boolean shouldPreserveIconSpacing(MenuBuilder menu) {
    final int count = menu.size();
    for (int i = 0; i < count; i++) {
      final MenuItem item = menu.getItem(i);
      if (item.isVisible() && item.getIcon() != null) {
        return true;
      }
    }

    return false;
  }

  /**
   * Unwraps a HeaderViewListAdapter to reach the adapter inside. The result is cast in both
   * branches, so any adapter that is not a MenuAdapter fails with ClassCastException.
   */
  public static MenuAdapter toMenuAdapter(ListAdapter adapter) {
    if (adapter instanceof HeaderViewListAdapter) {
      HeaderViewListAdapter headerAdapter = (HeaderViewListAdapter) adapter;
      return (MenuAdapter) headerAdapter.getWrappedAdapter();
    } else {
      return (MenuAdapter) adapter;
    }
  }

  /**
   * setEpicenterBounds stores this by reference and getEpicenterBounds returns it unchanged; it is
   * null until set.
   */
  public Rect epicenterBounds;

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The clicked item is read by position from the adapter the list holds, while the menu that
    // performs the action comes from the unwrapped MenuAdapter.
    final ListAdapter listAdapter = (ListAdapter) parent.getAdapter();
    final MenuAdapter adapter = toMenuAdapter(listAdapter);

    // The last argument depends on closeMenuOnSubMenuOpened(), which returns true unless a
    // subclass overrides it.
    adapter.getAdapterMenu().performItemAction(
        (MenuItem) listAdapter.getItem(position),
        this,
        closeMenuOnSubMenuOpened() ? 0 : 4);
  }
}
