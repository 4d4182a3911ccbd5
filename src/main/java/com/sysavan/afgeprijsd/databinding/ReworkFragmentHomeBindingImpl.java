/*
 * Binds the home fragment layout to typed fields. A static table gives each view with an id a
 * slot, mapBindings fills an array of those slots from the inflated tree, and the private
 * constructor passes the typed views up to the superclass in the superclass's own parameter order.
 * The only changing state is mDirtyFlags, guarded by synchronized(this): invalidateAll sets it,
 * hasPendingBindings tests it, and executeBindings, scheduled by requestRebind, clears it.
 * setHomeViewModel only stores its value, so changing it schedules nothing.
 */
package com.sysavan.afgeprijsd.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavan.afgeprijsd.BR;
import com.sysavan.afgeprijsd.R;

/**
 * Finds the home screen views and holds the homeViewModel variable, which no expression in the
 * layout reads.
 */
public class ReworkFragmentHomeBindingImpl extends ReworkFragmentHomeBinding  {

    /**
     * Null because the layout pulls in no other layouts through include tags, so mapBindings has
     * none to bind.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 16 hold views found by id. Slot 0 is the root ConstraintLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        // Each slot number is an index into the array mapBindings returns and must agree with the
        // cast in the private constructor: textView in slot 1 is read back as bindings[1] and cast
        // to TextView.
        sViewsWithIds.put(R.id.textView, 1);
        sViewsWithIds.put(R.id.search_venues, 2);
        sViewsWithIds.put(R.id.seekbar_description, 3);
        sViewsWithIds.put(R.id.seekBar, 4);
        sViewsWithIds.put(R.id.range_value, 5);
        sViewsWithIds.put(R.id.group, 6);
        sViewsWithIds.put(R.id.swipeview, 7);
        sViewsWithIds.put(R.id.venue_list, 8);
        sViewsWithIds.put(R.id.no_results_image, 9);
        sViewsWithIds.put(R.id.no_results_text, 10);
        sViewsWithIds.put(R.id.bottom_sheet, 11);
        sViewsWithIds.put(R.id.bottom_search_btn, 12);
        sViewsWithIds.put(R.id.bottom_grocery_button, 13);
        sViewsWithIds.put(R.id.bottom_vouchers_button, 14);
        sViewsWithIds.put(R.id.bottom_orders_button, 15);
        sViewsWithIds.put(R.id.bottom_basket_button, 16);
    }
    /**
     * The root ConstraintLayout from slot 0; it is found through its tag, not through an entry in
     * sViewsWithIds.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ReworkFragmentHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 slots: the root plus the sixteen views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the filled slot array; a slot whose view is missing from the inflated tree is null,
     * and the cast lets null through.
     */
    private ReworkFragmentHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are passed in the superclass's parameter order, not slot order: the first view
        // argument is bottom_basket_button from slot 16, the second bottom_grocery_button from
        // slot 13. The 0 is the count of observed local fields, which is why onFieldChange never
        // has work.
        super(bindingComponent, root, 0
            , (com.sysavan.afgeprijsd.rework.views.RoundBubbleView) bindings[16]
            , (com.sysavan.afgeprijsd.rework.views.RoundBubbleView) bindings[13]
            , (com.sysavan.afgeprijsd.rework.views.RoundBubbleView) bindings[15]
            , (androidx.cardview.widget.CardView) bindings[12]
            , (androidx.cardview.widget.CardView) bindings[11]
            , (com.sysavan.afgeprijsd.rework.views.RoundBubbleView) bindings[14]
            , (androidx.constraintlayout.widget.Group) bindings[6]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (androidx.appcompat.widget.SearchView) bindings[2]
            , (android.widget.SeekBar) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Only the root carried a lookup tag, so only its tag is cleared.
        this.mboundView0.setTag(null);
        // Stores this binding as the root view's tag, so a later lookup of the binding from the
        // root view finds this instance.
        setRootTag(root);
        // Runs last, after every field is assigned, so the scheduled executeBindings sees a
        // complete binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is homeViewModel, 0x2 a full refresh.
                mDirtyFlags = 0x2L;
        }
        // Called outside the lock; it schedules executeBindings instead of running it now, so
        // several invalidations before the next frame lead to one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from invalidateAll until executeBindings has cleared the flags, for example right
        // after construction and before the first frame.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false.
        if (BR.homeViewModel == variableId) {
            // The cast is checked at run time: a value of another type throws ClassCastException
            // here instead of returning false.
            setHomeViewModel((com.sysavan.afgeprijsd.rework.home.HomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHomeViewModel(@Nullable com.sysavan.afgeprijsd.rework.home.HomeViewModel HomeViewModel) {
        // No expression reads the model, so setting it schedules no rebind.
        this.mHomeViewModel = HomeViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered, because there are zero local fields, so false is returned
        // and no rebind is asked for.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and resets the flags in one locked step, so an invalidation made at the same
        // moment is either seen now or left set for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with all bits set until the constructor's invalidateAll.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
