/*
 * Shows the user's wallet balance and the supermarkets that accept the wallet, and lets the user
 * mark those supermarkets as favorites. Each resume fetches the balance from the backend, shows it
 * in euros with a decimal comma and stores it in shared preferences. The list comes from the local
 * Supermarket table, limited to rows with allows_wallet = 1, with the user's favorites marked.
 * Tapping a row toggles its favorite state, updates the texts and container visibility, and sends
 * the new favorite list through UpdateFavoriteSupermarketsTask. The shared fields wallet_balance,
 * amountOfFavorites and mSupermarkets link these steps, and the views exist only between
 * onCreateView and onDestroyView.
 */
package com.sysavan.afgeprijsd.fragments.wallet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sysavan.afgeprijsd.R;
import com.sysavan.afgeprijsd.activities.ActivityHome;
import com.sysavan.afgeprijsd.activities.restaurants.ActivityWalletAddBalanceWebview;
import com.sysavan.afgeprijsd.application.NoFoodWastedApp;
import com.sysavan.afgeprijsd.async.UpdateFavoriteSupermarketsTask;
import com.sysavan.afgeprijsd.database.CurrentUser;
import com.sysavan.afgeprijsd.database.DataBase;
import com.sysavan.afgeprijsd.entities.Supermarket;
import com.sysavan.afgeprijsd.entities.User;
import com.sysavan.afgeprijsd.fragments.base.BaseFragment;
import com.sysavan.afgeprijsd.recycler.supermarkets.SupermarketsAdapter;
import com.sysavan.afgeprijsd.retrofit.api.NoFoodWastedApiManager;
import com.sysavan.afgeprijsd.utils.OnItemClickListener;
import com.sysavan.afgeprijsd.utils.OverstockSP;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import nl.sysavan.gdprcompliance.GDPRHelper;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered as the adapter's row click callback, so list taps arrive in onItemClicked.
 */
public class WalletOverviewFragment extends BaseFragment implements OnItemClickListener.OnItemClickCallback {
    private static final String TAG = "WalletOverviewFragment";
    /**
     * Set lazily by getInstance and never cleared here.
     */
    public static WalletOverviewFragment walletOverviewFragment;
    public static final BaseFragment.Tag tag = new Tag("wallet_fragment", 43000);
    private LinearLayout activeContainer;
    @BindView(R.id.current_wallet_amount)
    TextView currentWalletAmount;
    private SimpleDateFormat dmYParser;
    private SimpleDateFormat backendDateParser;
    private SimpleDateFormat pickupTimeFormatter;
    @BindView(R.id.restaurant_pickup_order_btn)
    AppCompatButton restaurantPickupOrderBtn;
    Unbinder unbinder;
    @BindView(R.id.wallet_content_container)
    LinearLayout walletContentContainer;

    /**
     * Latest balance from the backend, or 0 when the response is too short. userCanUseWallet,
     * saveNewFavorite and removeFavorite read it to decide container visibility.
     */
    private  double wallet_balance;
    private  double old_wallet_balance;

    private static final String LOGTAG = "RestaurantOrderOve";
    @BindView(R.id.wallet_warning)
    TextView walletWarning;

    @BindView(R.id.wallet_participants)
    RecyclerView walletParticipants;

    private SupermarketsAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private ArrayList<Supermarket> mSupermarkets;
    @BindView(R.id.wallet_description)
    TextView walletDescription;
    /**
     * How many listed supermarkets are user favorites. It is recounted on each list load and moved
     * by one on each toggle.
     */
    private int amountOfFavorites = 0;
    private ProgressDialog progress;
    @BindView(R.id.wallet_participants_title)
    TextView walletParticipantsTitle;

    /**
     * Always returns the one shared instance, created on first call, so field values such as
     * wallet_balance carry over between uses.
     */
    public static WalletOverviewFragment getInstance() {
        if (walletOverviewFragment == null) {
            walletOverviewFragment = new WalletOverviewFragment();
        }
        return walletOverviewFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflatedView = inflater.inflate(R.layout.fragment_wallet_overview, null);

        // Fills the @BindView fields and wires the button click. The returned Unbinder is kept so
        // onDestroyView can undo both.
        unbinder = ButterKnife.bind(this, inflatedView);

        return inflatedView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set the GA screen name.
        final NoFoodWastedApp application = (NoFoodWastedApp) getActivity().getApplication();
        if (GDPRHelper.canUseAnalytics(getActivity())) {
            // Check if we can use the analytics tracker and set screen name.
            Tracker t = application.getDefaultTracker();
            t.setScreenName(LOGTAG);

            // Send a screen view.
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }


        // The pattern letter kk counts hours from 1 to 24, so midnight prints as 24 rather than
        // 00.
        dmYParser = new SimpleDateFormat("dd-MM-yyyy kk:mm");
        backendDateParser = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");

        walletWarning.setText(getText(R.string.wallet_warning));
        walletDescription.setText(getText(R.string.wallet_description_full));
        walletParticipants.setLayoutManager(new LinearLayoutManager(getActivity()));
        ViewCompat.setNestedScrollingEnabled(walletParticipants, false);
        // Runs before onResume fetches the balance, so the balance check inside sees the previous
        // value, which is 0 on a fresh instance.
        loadWalletParticipants();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again on every resume, including when the user comes back from the payment
        // screen.
        retrieveWalletData();
    }

    public void retrieveWalletData(){
        final User user = CurrentUser.getInstance().getUser(getActivity());

        NoFoodWastedApiManager.getInstance(getActivity()).getApi().getWalletForUser(user.getUnique_id()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.d(TAG, "onResponse() called with: call = [" + call + "], response = [" + response.body() + "]");
                try {
                    // A body of two characters or fewer is treated as having no wallet, and the
                    // code shows and stores a balance of 0.
                    if (response.body().length()  > 2) {
                        JSONObject loadedObject = new JSONObject(response.body());
                        wallet_balance = loadedObject.getDouble("balance");
                        // Example: a balance of 12.5 becomes "12.50", then "€ 12.50", then "€
                        // 12,50" after every dot is replaced with a comma.
                        currentWalletAmount.setText(String.format("€ %s", String.format("%.2f", wallet_balance)).replace(".", ","));
                        SharedPreferences.Editor editor = OverstockSP.retrieveSharedEditor(getActivity());
                        // Stored as a float, so the saved value is narrowed from the double.
                        editor.putFloat("wallet_balance", (float) wallet_balance).apply();
                    } else {
                        wallet_balance = 0;
                        currentWalletAmount.setText(String.format("€ %s", String.format("%.2f", wallet_balance)).replace(".",","));
                        SharedPreferences.Editor editor = OverstockSP.retrieveSharedEditor(getActivity());
                        editor.putFloat("wallet_balance", (float)wallet_balance).apply();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.d(TAG, "onFailure() called with: call = [" + call + "], t = [" + t + "]");
                // Only socket timeouts and protocol errors trigger a new request, and it is sent
                // at once. Other failures leave the shown amount unchanged.
                if (t instanceof SocketTimeoutException) {
                    retrieveWalletData();
                }
                if (t instanceof ProtocolException) {
                    retrieveWalletData();
                }
            }
        });
    }

    /**
     * Shows the payment-success toast, then fetches the balance after delay milliseconds. The
     * Handler is bound to the calling thread's looper, so the fetch runs on that thread.
     */
    public void retrieveWalletData(int delay) {
        Toast.makeText(getActivity(), getString(R.string.payment_succes), Toast.LENGTH_LONG).show();

        Handler handler = new Handler();

        Runnable r = new Runnable() {
            public void run() {
                retrieveWalletData();
            }
        };

        handler.postDelayed(r, delay);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call the bound view fields are null, so nothing may touch them until the view
        // is recreated.
        unbinder.unbind();
    }

    @OnClick(R.id.restaurant_pickup_order_btn)
    public void onViewClicked() {
        Log.d(TAG, "onViewClicked: Clicked wallet button");
        Intent intent = new Intent(getActivity(), ActivityWalletAddBalanceWebview.class);
        // Started from the activity, so the result for request code START_PAYMENT arrives in the
        // activity's onActivityResult, not this fragment's.
        getActivity().startActivityForResult(intent, ActivityHome.START_PAYMENT);

    }

    /**
     * Returns true only when the user has at least one favorite and either a favorite row has
     * allows_wallet = 1 or balance is above 0. With no favorites the result is false even when the
     * balance is positive. Example: favorites "a","b" produce "IN (?,?)" bound to those two ids.
     */
    private boolean userCanUseWallet(double balance) {
        User user = CurrentUser.getInstance().getUser(getActivity());
        List<String> currentFavorites = user.getSupermarkets().getList();
        if (currentFavorites != null && currentFavorites.size() != 0) {
            StringBuilder query = new StringBuilder();
            query.append("SELECT * FROM ").append("Supermarket").append(" WHERE allows_wallet = 1 AND objectId IN (").append(bindPlaceholders(currentFavorites.size())).append(") ORDER BY CAST (distance_from_user AS REAL) COLLATE NOCASE ASC;");

            final SQLiteDatabase db = DataBase.getInstance(getActivity()).getReadableDatabase();
            final Cursor cursor = db.rawQuery(query.toString(), currentFavorites.toArray(new String[0]));
            // Because && binds tighter than ||, this reads as (cursor has a row) || balance > 0. A
            // positive balance alone is enough.
            if (cursor != null && cursor.moveToFirst() || balance > 0) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
                return true;
            } else if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return false;
    }

    /**
     * Builds one "?" per bound argument, separated by commas. For example, 3 gives "?,?,?" and 0
     * gives an empty string.
     */
    private static String bindPlaceholders(int count) {
        StringBuilder placeholders = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                placeholders.append(",");
            }
            placeholders.append("?");
        }
        return placeholders.toString();
    }


    private void loadWalletParticipants() {
        User user = CurrentUser.getInstance().getUser(getActivity());
        List<String> currentFavorites = user.getSupermarkets().getList();

        final SQLiteDatabase db = DataBase.getInstance(getActivity()).getReadableDatabase();
        final Cursor cursor;
        StringBuilder query = new StringBuilder();


        query.append("SELECT * FROM ")
                .append("Supermarket")
                .append(" WHERE allows_wallet = 1")
                .append(" ORDER BY CAST (distance_from_user AS REAL) COLLATE NOCASE ASC;");

        // No selection arguments, because this query has no placeholders.
        cursor = db.rawQuery(query.toString(), null);

        mSupermarkets = new ArrayList<>();
        amountOfFavorites = 0;

        if (cursor != null && cursor.moveToFirst()) {
            Log.d(TAG, "onPostExecute: Loading " + cursor.getCount() + " supermarkets");

            do {
                final Supermarket computeSupermarket = Supermarket.createFromCursor(cursor);
                // Rows for which createFromCursor returns null are left out of the list and the
                // favorite count.
                if (computeSupermarket != null) {
                    // Marks and counts the favorites among the listed supermarkets. The count
                    // starts again from 0 on each load.
                    if (currentFavorites.contains(computeSupermarket.getUnique_id())) {
                        computeSupermarket.setIsFavorite(true);
                        amountOfFavorites += 1;
                    }


                    mSupermarkets.add(computeSupermarket);

                    Log.d(TAG, "onPostExecute: Supermarket type for " + computeSupermarket.getName() + "  is " + computeSupermarket.getType());

                }
            } while (cursor.moveToNext());

            if (!cursor.isClosed()) {
                cursor.close();
            }


        }

        // No participating supermarkets: shows the short description and the no-participants
        // warning, and hides the list title.
        if (mSupermarkets.size() == 0) {
            walletDescription.setText(getText(R.string.wallet_description_short));
            walletWarning.setText(getText(R.string.wallet_warning_no_participants));
            walletParticipantsTitle.setVisibility(View.GONE);
        }

        // Participants exist but none is a favorite, so the short texts replace the full ones set
        // in onViewCreated.
        if (mSupermarkets.size() > 0 && amountOfFavorites == 0) {
            walletDescription.setText(getText(R.string.wallet_description_short));
            walletWarning.setText(getText(R.string.wallet_warning_no_favorites));
            walletParticipantsTitle.setVisibility(View.VISIBLE);
        }

        mAdapter = new SupermarketsAdapter(mSupermarkets, this);
        walletParticipants.setAdapter(mAdapter);

        mAdapter.notifyDataSetChanged();

        // The container is only made visible here, never hidden, so a visible state stays through
        // this load.
        if (userCanUseWallet(wallet_balance)) {
            walletContentContainer.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Adds the tapped supermarket to the user's favorites, updates the count and texts, and sends
     * the full new list to the task.
     */
    private void saveNewFavorite(int position) {
        amountOfFavorites += 1;

        if (amountOfFavorites > 0 || wallet_balance > 0) {
            walletContentContainer.setVisibility(View.VISIBLE);
        }

        // First favorite added: restore the full description and warning.
        if (mSupermarkets.size() > 0 && amountOfFavorites == 1) {
            walletDescription.setText(getText(R.string.wallet_description_full));
            walletWarning.setText(getText(R.string.wallet_warning));
        }

        Supermarket s = mSupermarkets.get(position);

        CurrentUser currentUser = CurrentUser.getInstance();
        User user = currentUser.getUser(getActivity());

        // The updated favorite ids are joined with commas, for example "a" and "b" give "a,b", and
        // passed as the task's single parameter.
        String participantIds = TextUtils.join(",", user.addSupermarketToListAndReturn(mSupermarkets.get(position).getUnique_id()).getList());

        UpdateFavoriteSupermarketsTask task = new UpdateFavoriteSupermarketsTask(this.getActivity(), null, -1);
        // Uses the thread-pool executor, so this task can run alongside other AsyncTasks instead
        // of waiting in the default serial queue.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, participantIds);
    }

    /**
     * Removes the tapped supermarket from the favorites and sends the reduced list. The container
     * is hidden only when no favorites remain and the balance is exactly 0.0.
     */
    private void removeFavorite(int position) {
        amountOfFavorites -= 1;

        if (amountOfFavorites <= 0 && wallet_balance == 0.0) {
            walletContentContainer.setVisibility(View.GONE);
        }


        // The last favorite was removed, so the short description and the no-favorites warning
        // return.
        if (mSupermarkets.size() > 0 && amountOfFavorites == 0) {
            walletDescription.setText(getText(R.string.wallet_description_short));
            walletWarning.setText(getText(R.string.wallet_warning_no_favorites));
        }

        Supermarket s = mSupermarkets.get(position);

        CurrentUser currentUser = CurrentUser.getInstance();
        User user = currentUser.getUser(getActivity());

        String participantIds = TextUtils.join(",", user.removeSupermarketFromListAndReturn(s.getUnique_id()).getList());

        UpdateFavoriteSupermarketsTask task = new UpdateFavoriteSupermarketsTask(getActivity(), null, 3);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, participantIds);

    }

    /**
     * Only taps on the row layout are handled, and other view ids are ignored. The favorite flag
     * is read before it is flipped, and that old value picks the tint and the save or remove path.
     */
    @Override
    public void onItemClicked(View v, int position) {
        Supermarket s = mSupermarkets.get(position);
        switch (v.getId()) {
            case R.id.row_listview_fragment_home_layout:

                AppCompatImageView imageView = v.findViewById(R.id.rv_home_followers_icon);
                // The wrapped drawable is tinted red for a new favorite, and its tint is cleared
                // on removal.
                Drawable mutateDrawable = DrawableCompat.wrap(imageView.getDrawable());
                if (!s.getIsFavorite()) {
                    DrawableCompat.setTint(mutateDrawable, getResources().getColor(R.color.nfdwstd_red));
                    saveNewFavorite(position);
                } else {
                    DrawableCompat.setTintList(mutateDrawable, null);
                    removeFavorite(position);
                }
                // Flipped after saveNewFavorite or removeFavorite has run, so both methods see the
                // row's old state.
                s.setIsFavorite(!s.getIsFavorite());
                mAdapter.notifyDataSetChanged();

                break;
        }
    }
}
