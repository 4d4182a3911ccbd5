/*
 * Fills the binding's view fields and keeps the two discount texts in step with the bound
 * Discount, using a bitmask of dirty flags. setDiscount sets bit 0x1 and requests a rebind, and
 * invalidateAll sets bit 0x8. executeBindings takes and clears the mask under the object lock,
 * then writes the title and a euro-formatted price when either bit is set. setVenue and setBuyList
 * only store their values and request no rebind, and executeBindings reads neither.
 */
package com.sysavan.afgeprijsd.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sysavan.afgeprijsd.BR;
import com.sysavan.afgeprijsd.R;
import com.sysavan.afgeprijsd.data.models.Discount;
import com.sysavan.afgeprijsd.data.models.Venue;
import com.sysavan.afgeprijsd.rework.buylist.BuyListViewModel;

public class BuylistDiscountViewItemBindingImpl extends BuylistDiscountViewItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps layout view ids to slots in the bindings array. Slots 0 to 2 are not listed here;
        // the constructor reads them as the card background, the name and the total price, the
        // three views whose tags it clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.discount_root, 3);
        sViewsWithIds.put(R.id.imageView, 4);
        sViewsWithIds.put(R.id.guideline_image, 5);
        sViewsWithIds.put(R.id.guideline_discount_center, 6);
        sViewsWithIds.put(R.id.guideline_button, 7);
        sViewsWithIds.put(R.id.main_group, 8);
        sViewsWithIds.put(R.id.discount_pickup_date_header, 9);
        sViewsWithIds.put(R.id.discount_pickup_time_header, 10);
        sViewsWithIds.put(R.id.discount_calendar_icon, 11);
        sViewsWithIds.put(R.id.imageView4, 12);
        sViewsWithIds.put(R.id.discount_pickup_date, 13);
        sViewsWithIds.put(R.id.discount_pickup_time, 14);
        sViewsWithIds.put(R.id.discount_amount_plus, 15);
        sViewsWithIds.put(R.id.discount_amount_minus, 16);
        sViewsWithIds.put(R.id.discount_amount, 17);
    }

    public BuylistDiscountViewItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 18 slots, numbered 0 to 17, which matches the highest
        // index listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private BuylistDiscountViewItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the type of the superclass parameter in that position, so the index
        // order here must match the superclass constructor. A local field count of 0 means no
        // observable fields are watched.
        super(bindingComponent, root, 0
            , (TextView) bindings[17]
            , (CardView) bindings[16]
            , (CardView) bindings[15]
            , (ImageView) bindings[11]
            , (CardView) bindings[0]
            , (TextView) bindings[1]
            , (TextView) bindings[13]
            , (TextView) bindings[9]
            , (TextView) bindings[14]
            , (TextView) bindings[10]
            , (ConstraintLayout) bindings[3]
            , (TextView) bindings[2]
            , (Guideline) bindings[7]
            , (Guideline) bindings[6]
            , (Guideline) bindings[5]
            , (ImageView) bindings[4]
            , (ImageView) bindings[12]
            , (Group) bindings[8]
            );
        // Clears the tags that located these three views while the bindings were being mapped.
        this.discountCardBackground.setTag(null);
        this.discountName.setTag(null);
        this.discountTotalPrice.setTag(null);
        setRootTag(root);
        // Forces the first executeBindings to fill both texts even before any discount is set. In
        // that case the name is null and the price shows 0.00.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR: a full rebind covers every narrower bit. Worked
                // example: 0x8 & 0x9 = 0x8, which is non-zero, so both texts are written.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from any setter or invalidateAll until executeBindings clears the mask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for an id this layout does not declare, so the caller can tell that the
        // variable was not applied.
        boolean variableSet = true;
        if (BR.discount == variableId) {
            setDiscount((Discount) variable);
        }
        else if (BR.venue == variableId) {
            setVenue((Venue) variable);
        }
        else if (BR.buyList == variableId) {
            setBuyList((BuyListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDiscount(@Nullable Discount Discount) {
        // The value is stored before the bit is set, so the rebind that follows reads the new
        // discount.
        this.mDiscount = Discount;
        synchronized(this) {
            // Bit 0x1 marks discount dirty.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.discount);
        super.requestRebind();
    }
    @Override
    public void setVenue(@Nullable Venue Venue) {
        // Sets no dirty bit and requests no rebind, so a new venue changes nothing on screen.
        this.mVenue = Venue;
    }
    @Override
    public void setBuyList(@Nullable BuyListViewModel BuyList) {
        this.mBuyList = BuyList;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a change inside a Discount does not refresh the
        // views. setDiscount must be called again for that.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is copied and cleared under the lock, so a setter that runs during binding
            // sets a fresh bit and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String discountDiscountedPrice = null;
        java.lang.String discountTitle = null;
        Discount discount = mDiscount;

        // 0x9 is the discount bit 0x1 combined with the full-rebind bit 0x8.
        if ((dirtyFlags & 0x9L) != 0) {
                float discountedPrice = 0.0F;

                if (discount != null) {
                    // read discount.title
                    discountTitle = discount.getTitle();
                    // read discount.discountedPrice
                    discountedPrice = discount.getDiscountedPrice();
                }

                // read "\u20ac " + String.format("%,.2f", discount.discountedPrice)
                discountDiscountedPrice = "\u20ac " + String.format("%,.2f", discountedPrice);
        }
        // Both texts are written together whenever either bit is set, because both come from the
        // same discount.
        if ((dirtyFlags & 0x9L) != 0) {
            TextViewBindingAdapter.setText(this.discountName, discountTitle);
            TextViewBindingAdapter.setText(this.discountTotalPrice, discountDiscountedPrice);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
