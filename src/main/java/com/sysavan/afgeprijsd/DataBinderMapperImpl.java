/*
 * Connects each data-binding layout of this module to the binding class that wraps an inflated
 * view of it, and maps variable ids back to names. A layout resource id is first turned into a
 * small internal number through INTERNAL_LAYOUT_ID_LOOKUP. getDataBinder then switches on that
 * number, checks the root view's tag against the layout's expected tag string, and builds the
 * matching binding. getLayoutId runs the other way, from a tag string to the resource id. The two
 * nested lookup tables are filled in static blocks, which run the first time each nested class is
 * used.
 */
package com.sysavan.afgeprijsd;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sysavan.afgeprijsd.databinding.BuylistDiscountViewItemBindingImpl;
import com.sysavan.afgeprijsd.databinding.DialogSetOrderEmailBindingImpl;
import com.sysavan.afgeprijsd.databinding.DiscountViewItemBindingImpl;
import com.sysavan.afgeprijsd.databinding.HomeVenueItemBindingImpl;
import com.sysavan.afgeprijsd.databinding.NfwAboutdisclaimerFragmentBindingImpl;
import com.sysavan.afgeprijsd.databinding.NfwBuylistFragmentBindingImpl;
import com.sysavan.afgeprijsd.databinding.NfwDialogRestaurantMenuDetailsBindingImpl;
import com.sysavan.afgeprijsd.databinding.NfwRestaurantActiveOrderBindingImpl;
import com.sysavan.afgeprijsd.databinding.NfwVenueDetailsFragmentBindingImpl;
import com.sysavan.afgeprijsd.databinding.NfwVoucherViewItemBindingImpl;
import com.sysavan.afgeprijsd.databinding.NfwWalletOverviewBindingImpl;
import com.sysavan.afgeprijsd.databinding.ReworkFragmentHomeBindingImpl;
import com.sysavan.afgeprijsd.databinding.RoundBubbleViewBindingImpl;
import com.sysavan.afgeprijsd.databinding.VenueDetailHoursViewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal numbers for the fourteen layouts start at 1, because SparseIntArray.get returns 0 for
   * a missing key, so 0 can mean a layout this mapper does not handle.
   */
  private static final int LAYOUT_BUYLISTDISCOUNTVIEWITEM = 1;

  private static final int LAYOUT_DIALOGSETORDEREMAIL = 2;

  private static final int LAYOUT_DISCOUNTVIEWITEM = 3;

  private static final int LAYOUT_HOMEVENUEITEM = 4;

  private static final int LAYOUT_NFWABOUTDISCLAIMERFRAGMENT = 5;

  private static final int LAYOUT_NFWBUYLISTFRAGMENT = 6;

  private static final int LAYOUT_NFWDIALOGRESTAURANTMENUDETAILS = 7;

  private static final int LAYOUT_NFWRESTAURANTACTIVEORDER = 8;

  private static final int LAYOUT_NFWVENUEDETAILSFRAGMENT = 9;

  private static final int LAYOUT_NFWVOUCHERVIEWITEM = 10;

  private static final int LAYOUT_NFWWALLETOVERVIEW = 11;

  private static final int LAYOUT_REWORKFRAGMENTHOME = 12;

  private static final int LAYOUT_ROUNDBUBBLEVIEW = 13;

  private static final int LAYOUT_VENUEDETAILHOURSVIEW = 14;

  /**
   * Keyed by R.layout resource id, with the internal number as value; the static block fills it
   * with the fourteen layouts below, each once.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(14);

  static {
    // Each put pairs a resource with its constant. Adding a layout needs an entry here, a new
    // constant, a case in getDataBinder and a tag entry in InnerLayoutIdLookup; otherwise the
    // layout falls through to null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.buylist_discount_view_item, LAYOUT_BUYLISTDISCOUNTVIEWITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_set_order_email, LAYOUT_DIALOGSETORDEREMAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.discount_view_item, LAYOUT_DISCOUNTVIEWITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_venue_item, LAYOUT_HOMEVENUEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nfw_aboutdisclaimer_fragment, LAYOUT_NFWABOUTDISCLAIMERFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nfw_buylist_fragment, LAYOUT_NFWBUYLISTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nfw_dialog_restaurant_menu_details, LAYOUT_NFWDIALOGRESTAURANTMENUDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nfw_restaurant_active_order, LAYOUT_NFWRESTAURANTACTIVEORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nfw_venue_details_fragment, LAYOUT_NFWVENUEDETAILSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nfw_voucher_view_item, LAYOUT_NFWVOUCHERVIEWITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nfw_wallet_overview, LAYOUT_NFWWALLETOVERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rework_fragment_home, LAYOUT_REWORKFRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.round_bubble_view, LAYOUT_ROUNDBUBBLEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.venue_detail_hours_view, LAYOUT_VENUEDETAILHOURSVIEW);
  }

  /**
   * Returns a binding for a single-root view, or null when layoutId is not one of this module's
   * layouts. Example: R.layout.home_venue_item looks up to 4, the view's tag must equal
   * "layout/home_venue_item_0", and a HomeVenueItemBindingImpl wrapping the view is returned. Any
   * other tag throws IllegalArgumentException naming the layout and the tag received.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Checking for a known layout before reading the tag means an unknown layout returns null
    // rather than throwing, even when its view has no tag.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view carries no tag cannot be matched and fails with a
      // RuntimeException before the switch.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_BUYLISTDISCOUNTVIEWITEM: {
          // The match is an exact, case-sensitive equals on the expected string. The switch needs
          // no default, because every value stored in the lookup has a case.
          if("layout/buylist_discount_view_item_0".equals(tag)) {
            return new BuylistDiscountViewItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for buylist_discount_view_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSETORDEREMAIL: {
          if("layout/dialog_set_order_email_0".equals(tag)) {
            return new DialogSetOrderEmailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_set_order_email is invalid. Received: " + tag);
        }
        case  LAYOUT_DISCOUNTVIEWITEM: {
          if("layout/discount_view_item_0".equals(tag)) {
            return new DiscountViewItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for discount_view_item is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEVENUEITEM: {
          if("layout/home_venue_item_0".equals(tag)) {
            return new HomeVenueItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_venue_item is invalid. Received: " + tag);
        }
        case  LAYOUT_NFWABOUTDISCLAIMERFRAGMENT: {
          if("layout/nfw_aboutdisclaimer_fragment_0".equals(tag)) {
            return new NfwAboutdisclaimerFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nfw_aboutdisclaimer_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_NFWBUYLISTFRAGMENT: {
          if("layout/nfw_buylist_fragment_0".equals(tag)) {
            return new NfwBuylistFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nfw_buylist_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_NFWDIALOGRESTAURANTMENUDETAILS: {
          if("layout/nfw_dialog_restaurant_menu_details_0".equals(tag)) {
            return new NfwDialogRestaurantMenuDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nfw_dialog_restaurant_menu_details is invalid. Received: " + tag);
        }
        case  LAYOUT_NFWRESTAURANTACTIVEORDER: {
          if("layout/nfw_restaurant_active_order_0".equals(tag)) {
            return new NfwRestaurantActiveOrderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nfw_restaurant_active_order is invalid. Received: " + tag);
        }
        case  LAYOUT_NFWVENUEDETAILSFRAGMENT: {
          if("layout/nfw_venue_details_fragment_0".equals(tag)) {
            return new NfwVenueDetailsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nfw_venue_details_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_NFWVOUCHERVIEWITEM: {
          if("layout/nfw_voucher_view_item_0".equals(tag)) {
            return new NfwVoucherViewItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nfw_voucher_view_item is invalid. Received: " + tag);
        }
        case  LAYOUT_NFWWALLETOVERVIEW: {
          if("layout/nfw_wallet_overview_0".equals(tag)) {
            return new NfwWalletOverviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nfw_wallet_overview is invalid. Received: " + tag);
        }
        case  LAYOUT_REWORKFRAGMENTHOME: {
          if("layout/rework_fragment_home_0".equals(tag)) {
            return new ReworkFragmentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rework_fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ROUNDBUBBLEVIEW: {
          if("layout/round_bubble_view_0".equals(tag)) {
            return new RoundBubbleViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for round_bubble_view is invalid. Received: " + tag);
        }
        case  LAYOUT_VENUEDETAILHOURSVIEW: {
          if("layout/venue_detail_hours_view_0".equals(tag)) {
            return new VenueDetailHoursViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for venue_detail_hours_view is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP, since every case above
    // either returns or throws.
    return null;
  }

  /**
   * Multi-root variant that returns null in every case. It returns null at once for a null or
   * empty array. For a known layout it only checks that views[0] has a tag, and throws
   * RuntimeException when it does not.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Maps a root tag such as "layout/round_bubble_view_0" to R.layout.round_bubble_view. A null
   * tag, or one not in the table, gives 0. The null check on tmpVal is needed because unboxing a
   * missing entry would throw NullPointerException.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks up the name for a BR id; for example, 6 gives "buyListViewModel". SparseArray.get
   * returns null for an id with no entry, so callers receive null for anything outside 0 to 8.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a fresh one-element list on each call, naming the binding library's base adapters
   * mapper as the only dependency of this mapper.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the BR ids 0 to 8 with the same names as the fields of BR. The two must stay in step,
   * since convertBrIdToString reads only this table. As a nested class, it is initialized when
   * convertBrIdToString first runs.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(10);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "venue");
      sKeys.put(2, "buyList");
      sKeys.put(3, "venueModel");
      sKeys.put(4, "venueViewModel");
      sKeys.put(5, "voucherModel");
      sKeys.put(6, "buyListViewModel");
      sKeys.put(7, "discount");
      sKeys.put(8, "homeViewModel");
    }
  }

  /**
   * Inverse of the tag check in getDataBinder: each tag string here is the exact string that
   * method expects for the same layout, so a tag changed in one place must be changed in both. It
   * is initialized on the first call to getLayoutId with a non-null tag.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(14);

    static {
      sKeys.put("layout/buylist_discount_view_item_0", R.layout.buylist_discount_view_item);
      sKeys.put("layout/dialog_set_order_email_0", R.layout.dialog_set_order_email);
      sKeys.put("layout/discount_view_item_0", R.layout.discount_view_item);
      sKeys.put("layout/home_venue_item_0", R.layout.home_venue_item);
      sKeys.put("layout/nfw_aboutdisclaimer_fragment_0", R.layout.nfw_aboutdisclaimer_fragment);
      sKeys.put("layout/nfw_buylist_fragment_0", R.layout.nfw_buylist_fragment);
      sKeys.put("layout/nfw_dialog_restaurant_menu_details_0", R.layout.nfw_dialog_restaurant_menu_details);
      sKeys.put("layout/nfw_restaurant_active_order_0", R.layout.nfw_restaurant_active_order);
      sKeys.put("layout/nfw_venue_details_fragment_0", R.layout.nfw_venue_details_fragment);
      sKeys.put("layout/nfw_voucher_view_item_0", R.layout.nfw_voucher_view_item);
      sKeys.put("layout/nfw_wallet_overview_0", R.layout.nfw_wallet_overview);
      sKeys.put("layout/rework_fragment_home_0", R.layout.rework_fragment_home);
      sKeys.put("layout/round_bubble_view_0", R.layout.round_bubble_view);
      sKeys.put("layout/venue_detail_hours_view_0", R.layout.venue_detail_hours_view);
    }
  }
}
