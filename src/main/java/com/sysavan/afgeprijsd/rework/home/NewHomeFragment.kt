/*
 * Builds the home screen's list of venues near the user and keeps it in step with a Realm query on
 * the cached Home records. On view creation it reads the user, position and range from preferences
 * and wires the search box and seek bar into debounced Rx streams. It then asks HomeViewModel for
 * data through retrieveVenues, and the Realm change listener fills or refills HomeVenueAdapterLD
 * from the first Home record. The searching flag and searchResults decide whether a click position
 * indexes the filtered list or homeData's full venue list, so both must match what the adapter
 * currently shows. The Realm instance opened when the fragment is constructed is closed in
 * onDestroy.
 */
package com.sysavan.afgeprijsd.rework.home

import android.annotation.SuppressLint
import android.os.AsyncTask
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.sysavan.afgeprijsd.R
import com.sysavan.afgeprijsd.activities.ActivityHome
import com.sysavan.afgeprijsd.async.UpdateExistingUser
import com.sysavan.afgeprijsd.data.models.Discount
import com.sysavan.afgeprijsd.data.models.Home
import com.sysavan.afgeprijsd.data.models.Menu
import com.sysavan.afgeprijsd.data.models.Venue
import com.sysavan.afgeprijsd.data.models.VenueConfig
import com.sysavan.afgeprijsd.data.models.VenueType
import com.sysavan.afgeprijsd.database.CurrentUser
import com.sysavan.afgeprijsd.databinding.ReworkFragmentHomeBinding
import com.sysavan.afgeprijsd.entities.Supermarket
import com.sysavan.afgeprijsd.entities.User
import com.sysavan.afgeprijsd.fragments.restaurants.AddItemToCartFromMenuInterface
import com.sysavan.afgeprijsd.fragments.restaurants.RestaurantMenuWithVouchersFragment
import com.sysavan.afgeprijsd.fragments.restaurants.RestaurantOrderOverviewFragment
import com.sysavan.afgeprijsd.retrofit.EmptyCallback
import com.sysavan.afgeprijsd.retrofit.api.NoFoodWastedApiManager
import com.sysavan.afgeprijsd.rework.base.BaseFragment
import com.sysavan.afgeprijsd.rework.buylist.BuyListFragment
import com.sysavan.afgeprijsd.rework.buylist.BuyListViewModel
import com.sysavan.afgeprijsd.rework.orders.OrdersViewModel
import com.sysavan.afgeprijsd.rework.venue_details.VenueDetailsFragment
import com.sysavan.afgeprijsd.rework.vouchers.VouchersViewModel
import com.sysavan.afgeprijsd.utils.OnItemClickListener
import com.sysavan.afgeprijsd.utils.OverstockSP
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmResults

import java.net.ProtocolException
import java.net.SocketTimeoutException
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NewHomeFragment : BaseFragment<ReworkFragmentHomeBinding>(), AddItemToCartFromMenuInterface {

	private val TAG = NewHomeFragment::class.java.simpleName

	private var layoutRes: Int = R.layout.rework_fragment_home

	/**
	 * The getter returns layoutRes at the moment it is read, so setLayout changes only what later
	 * reads of layout return.
	 */
	override val layout get() = layoutRes
	fun setLayout(layout: Int) {
		this.layoutRes = layout
	}

	/**
	 * Favorite venue ids sent with every home-data request; setUpFavoritesListener later replaces
	 * it with the favorites string stripped of spaces.
	 */
	lateinit var supermarketsString: String
	/**
	 * Coordinates stay strings as read from preferences, default "0.0", and are passed through
	 * unchanged to retrieveHomeData.
	 */
	lateinit var userLat: String
	lateinit var userLon: String
	/**
	 * Range in metres: the preference defaults to 25000, and recalculateRange never stores less
	 * than 1000.
	 */
	private var userRange: Int = 0
	/**
	 * Created by the first non-empty Realm change and reused afterwards; searchVenue and
	 * showTutorial dereference it with !!, so they need that first load to have happened.
	 */
	var mAdapter: HomeVenueAdapterLD? = null
	private lateinit var mLayoutManager: LinearLayoutManager
	/**
	 * True while a non-blank query is applied; handleFavorite and showVenueDetails use it to pick
	 * which list a click position refers to.
	 */
	var searching: Boolean = false

	lateinit var realmHomeData: RealmResults<Home>

	/**
	 * Scoped to the activity rather than the fragment, so other fragments of the same activity get
	 * the same HomeViewModel instance and data.
	 */
	private val homeViewModel: HomeViewModel by lazy {
		ViewModelProviders.of(requireActivity()).get(HomeViewModel::class.java)
	}
	internal val buyListViewModel: BuyListViewModel by lazy {
		ViewModelProviders.of(requireActivity()).get(BuyListViewModel::class.java)
	}
	private val vouchersViewModel: VouchersViewModel by lazy {
		ViewModelProviders.of(requireActivity()).get(VouchersViewModel::class.java)
	}
	private val ordersViewModel: OrdersViewModel by lazy {
		ViewModelProviders.of(requireActivity()).get(OrdersViewModel::class.java)
	}
	lateinit var currentUserUser: User
	private var currentUser: CurrentUser = CurrentUser.getInstance()
	/**
	 * Opened when the fragment is constructed and closed in onDestroy; realmHomeData and its
	 * listener depend on it staying open until then.
	 */
	var realm: Realm? = Realm.getDefaultInstance()

	/**
	 * Title and tutorial view are set again here because onViewCreated is not called again when
	 * the fragment merely resumes.
	 */
	override fun onResume() {
		super.onResume()
		this.setMainTitle(getString(R.string.my_nofoodwasted))
		showTutorialView()
	}

	@SuppressLint("CheckResult")
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		this.setMainTitle(getString(R.string.my_nofoodwasted))
		this.showTutorialView()

		// The toolbar search button in the activity starts the demo tutorial rather than a search.
		activity!!.findViewById<ImageView>(R.id.activity_home_search_btn).setOnClickListener {
			showTutorial()
		}

		currentUserUser = currentUser.getUser(context)

		supermarketsString = this.currentUser.getUser(context).supermarkets.list.toString()
		userLat = OverstockSP.retrieveSharedPreferences(context).getString("user_latitude", "0.0")
		userLon = OverstockSP.retrieveSharedPreferences(context).getString("user_longitude", "0.0")
		userRange = PreferenceManager.getDefaultSharedPreferences(activity).getInt("range", 25000)
		val instance = FirebaseInstanceId.getInstance()
		// The push token arrives asynchronously; it is written to "pushtoken" only when it differs
		// from the stored value, which avoids a redundant preference write.
		instance.instanceId
				.addOnCompleteListener(object : OnCompleteListener<InstanceIdResult> {
					override fun onComplete(task: Task<InstanceIdResult>) {
						if (!task.isSuccessful) {
							return
						}

						if (context != null || activity != null) {
							// Get new Instance ID token

							val token = task.result!!.token

							if (OverstockSP
											.retrieveSharedPreferences(context)
											.getString("pushtoken", "") != token) {
								OverstockSP.retrieveSharedEditor(context)
										.putString("pushtoken", token)
										.apply()
							}

						}
					}
				})



		mLayoutManager = LinearLayoutManager(activity)
		binding.homeViewModel = homeViewModel
		binding.lifecycleOwner = viewLifecycleOwner

		binding.executePendingBindings()

		binding.venueList.layoutManager = mLayoutManager
		// No item animator, so each addAll swap of the adapter contents redraws at once without
		// animating.
		binding.venueList.itemAnimator = null

		// Toggles the search group; when it becomes visible, the search view is expanded
		// immediately so the user can type.
		binding.bottomSearchBtn.setOnClickListener {
			if (binding.group.visibility == View.GONE) {
				binding.group.visibility = View.VISIBLE
				binding.searchVenues.onActionViewExpanded()
			} else {
				binding.group.visibility = View.GONE
			}
			FirebaseAnalytics.getInstance(context!!).logEvent("toggle_search", null)
		}

		binding.bottomOrdersButton.setOnClickListener {
			(activity as ActivityHome).switchFragment(RestaurantOrderOverviewFragment.tag, null)
		}

		// Each query change is lowercased and trimmed, and the 450 ms debounce passes on only the
		// text from after a pause in typing; an error ends the stream with an empty string.
		Observable.create(ObservableOnSubscribe<String> {
			binding.searchVenues.setOnQueryTextListener(SearchQueryListener(it))
		})
				.map(LowercaseTrimFunction)
				.debounce(450L, TimeUnit.MILLISECONDS)
				.onErrorReturnItem("")
				.subscribe(SearchConsumer(this))

		// Seek bar moves are debounced by 250 ms, so a drag yields one range update; an error ends
		// the stream with 10000.
		Observable.create(SeekBarSubscriber(this))
				.debounce(250L, TimeUnit.MILLISECONDS)
				.onErrorReturnItem(10000)
				.subscribe(RangeSearchConsumer(this))

		// Restores the saved range, for example 25000 on first launch, onto the seek bar.
		requireView().findViewById<SeekBar>(R.id.seekBar).progress = userRange

		homeViewModel.homeData.observe(viewLifecycleOwner, HomeDataObserver(this))

		// findAllAsync returns at once with empty results, and the listener below runs when the
		// query completes and again on every later change to Home objects.
		realmHomeData = realm!!.where(Home::class.java).findAllAsync()
		realmHomeData.addChangeListener(object : RealmChangeListener<RealmResults<Home>> {
			override fun onChange(t: RealmResults<Home>) {
				Log.e("Realm", "Realm change from oncreate: {" + t + ".size}")
				// Only the first Home record is used; an empty result leaves the list and the
				// refresh spinner as they are.
				if (t.size > 0) {
					if (mAdapter != null) {
						mAdapter!!.addAll(ArrayList(t[0]!!.venues.toList()))
					} else {
						mAdapter = HomeVenueAdapterLD(ArrayList(t[0]!!.venues.toList()),
								onItemClickCallback, onDiscountItemClickCallback, buyListViewModel)
					}
					binding.swipeview.isRefreshing = false
					binding.venueList.adapter = mAdapter
					// Reapplies the active query after new data arrives, so a refresh does not
					// discard the filtered view.
					if (searching) searchVenue(binding.searchVenues.query.toString())
				}
			}
		})

		// Every change to the followed venues goes through setUpFavoritesListener, which saves the
		// user and fetches again.
		currentUserUser.favoriteVenues.observe(viewLifecycleOwner, Observer { favorites ->
			setUpFavoritesListener(favorites)
		})

		// Initial fetch with the saved range; its results reach the screen through the Realm
		// listener above.
		retrieveVenues(userRange)

		binding.swipeview.setColorSchemeResources(
				R.color.nfdwstd_dark_blue,
				R.color.nfdwstd_red
		)
		// Pull-to-refresh fetches again with the current range; the spinner is stopped by the
		// Realm listener once data lands.
		binding.swipeview.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
			override fun onRefresh() {
				retrieveVenues(userRange)
			}
		})

		buyListViewModel.buyList.observe(viewLifecycleOwner, Observer {
			if (it != null) {
				binding.bottomBasketButton.setBuyList(it)
				// The basket button is usable only while the buy list has at least one key.
				binding.bottomBasketButton.isEnabled = !it.keys.isEmpty()
			}
		})

		binding.bottomBasketButton
				.setOnClickListener {
					activity!!
							.supportFragmentManager
							.beginTransaction()
							.replace(R.id.activity_home_fragment_container, BuyListFragment())
							.addToBackStack(null)
							.commitAllowingStateLoss()
				}
		// These three buttons start disabled.
		binding.bottomVouchersButton.isEnabled = false
		binding.bottomGroceryButton.isEnabled = false
		binding.bottomOrdersButton.isEnabled = false

		buyListViewModel.latestVenueSelected.observe(viewLifecycleOwner, BuyListVenueObserver())

		val user = CurrentUser.getInstance().getUser(context)

		// Vouchers and orders are requested first and then observed; both requests use the same
		// user id.
		vouchersViewModel.retrieveVouchersForUser(user.unique_id)
		ordersViewModel.retrieveOrdersForUser(user.unique_id)
		vouchersViewModel.vouchers.observe(viewLifecycleOwner, VouchersObserver(this))
		ordersViewModel.amountOfOrders.observe(viewLifecycleOwner, OrdersObserver(this))

		// Runs on the thread-pool executor, so it does not queue behind other AsyncTasks on the
		// default serial executor.
		UpdateExistingUser(activity, null, -1, currentUserUser)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

		retrieveWalletData()
	}

	/**
	 * Fetches the wallet as a raw JSON string and caches its balance in the "wallet_balance"
	 * preference. A body longer than two characters is parsed for "balance", so "{"balance":4.5}"
	 * stores 4.5f; a shorter body such as "{}" stores 0f. A null body or a parse failure is caught
	 * and printed, leaving the stored value as it was. A timeout or protocol error starts the
	 * whole request again at once, and any other failure leaves the stored balance unchanged.
	 */
	fun retrieveWalletData() {
		val user = CurrentUser.getInstance().getUser(activity)
		// With no stored user, nothing is requested and the cached balance stays as it was.
		if (user != null) {
			NoFoodWastedApiManager.getInstance(activity).api.getWalletForUser(user.unique_id)
					.enqueue(object : Callback<String> {
						override fun onResponse(call: Call<String>, response: Response<String>) {
							Log.d(TAG, "onResponse() called with: call = [" + call + "], response = [" + response.body() + "]")
							try {
								if (response.body()!!.length > 2) {
									val balance = JSONObject(response.body()).getDouble("balance")
									OverstockSP.retrieveSharedEditor(activity)!!
											.putFloat("wallet_balance", balance.toFloat())
											.apply()
								} else {
									OverstockSP.retrieveSharedEditor(activity)!!
											.putFloat("wallet_balance", 0f)
											.apply()
								}

							} catch (e: Exception) {
								e.printStackTrace()
							}

						}

						override fun onFailure(call: Call<String>, t: Throwable) {
							Log.d(TAG, "onFailure() called with: call = [$call], t = [$t]")
							if (t is SocketTimeoutException) {
								retrieveWalletData()
							}
							if (t is ProtocolException) {
								retrieveWalletData()
							}
						}
					})
		}
	}

	/**
	 * Normalises the favorites string, for example "12, 34" becomes "12,34", and saves the user.
	 * It then schedules a fresh venue fetch and sends the favorites to the server with nid parsed
	 * as an int. Integer.parseInt throws NumberFormatException if unique_id is not numeric. The
	 * analytics property counts the comma-separated pieces, so "12,34" reports 2.
	 */
	private fun setUpFavoritesListener(favoriteVenues: String?) {
		Log.d("Favorites", "Now following $favoriteVenues")
		supermarketsString = favoriteVenues!!.replace(" ", "")
		currentUser.setUser(context, "android_free_user", currentUserUser)
		currentUserUser = currentUser.getUser(context)

		// Runs on a Timer thread after 150 ms with the range the screen shows.
		Timer().schedule(object : TimerTask() {
			override fun run() {
				retrieveVenues(userRange)
			}
		}, 150)

		currentUserUser.favoriteVenues.observe(viewLifecycleOwner,
				Observer {
					setUpFavoritesListener(it)
				})

		val instance = NoFoodWastedApiManager.getInstance(context)

		val user = CurrentUser.getInstance().getUser(context)

		val jsonBody = JSONObject()
		jsonBody.put("nid", Integer.parseInt(user.unique_id))
		jsonBody.put("favorites", favoriteVenues)

		val requestBodyText = jsonBody.toString()
		instance.getNoFoodWastedApi().updateFavorites(requestBodyText).enqueue(EmptyCallback())
		mFirebaseAnalytics.setUserProperty("amount_venues_followed", "" + supermarketsString.split(",")
				.size)
	}

	/**
	 * The default of 10000 applies only when the method is called without an argument; every call
	 * site in this class passes userRange. The range is sent as a string together with the
	 * coordinates and favorites.
	 */
	internal fun retrieveVenues(range: Int = 10000) {
		homeViewModel.retrieveHomeData(range.toString(), userLat, userLon, supermarketsString)
	}


	override fun onDestroy() {
		super.onDestroy()
		// Closing the instance ends the async query and its change listener along with it.
		realm!!.close()
	}

	/**
	 * Dispatches on the id of the clicked view: the whole card opens the venue, and the favorite
	 * icon toggles following.
	 */
	var onItemClickCallback: OnItemClickListener.OnItemClickCallback = object : OnItemClickListener.OnItemClickCallback {
		override fun onItemClicked(view: View, position: Int) {
			when (view.id) {
				R.id.venue_full_container -> {
					showVenueDetails(position)
				}
				R.id.venue_favorite_icon -> handleFavorite(position)
			}
		}
	}

	private fun handleFavorite(position: Int) {
		// The position is resolved against searchResults while searching, because the adapter then
		// shows only the filtered list.
		val venue = if (searching) searchResults[position] else homeViewModel.homeData.value!!.venues[position]
		// Following logs a follow_venue event with the venue type and title; unfollowing logs
		// nothing.
		if (!venue.isFavorite) {
			currentUserUser.addSupermarketToListAndReturn(venue.id
					.toString())

			val bundle = Bundle()
			bundle.putString("item_category",
					venue.type?.type)
			bundle.putString("item_name", venue.title)
			mFirebaseAnalytics.logEvent("follow_venue", bundle)
		} else {
			currentUserUser.removeSupermarketFromListAndReturn(venue.id
					.toString())
		}
	}

	/**
	 * Opens a venue from a list position. Venues whose config has hasVouchers set open
	 * RestaurantMenuWithVouchersFragment with a Supermarket parcel and return early. All others
	 * open VenueDetailsFragment with only the venue id. The search state is reset before
	 * navigating.
	 */
	private fun showVenueDetails(position: Int) {
		val bundle = Bundle()
		var fragment: Fragment
		var venue: Venue? = null
		// The id and, while searching, the venue object are read before the search state is
		// cleared below, since afterwards the position would no longer point into searchResults.
		if (!searching) {
			bundle.putInt("venue_id", homeViewModel.homeData.value!!.venues[position].id)
		} else {
			bundle.putInt("venue_id", searchResults[position].id)
			venue = searchResults[position]
		}
		searchResults.clear()
		searching = false
		binding.searchVenues.setQuery("", true)
		// A null venue means the click came from the unfiltered list, so homeData is indexed by
		// the same position.
		fragment = if (venue == null) {
			if (homeViewModel.homeData.value!!.venues[position].config?.hasVouchers == true) {
				val voucherBundle = Bundle()
				voucherBundle.putParcelable("restaurant",
						Supermarket.createFromVenue(homeViewModel.homeData.value!!.venues[position]))
				val menuFragment: Fragment =
						RestaurantMenuWithVouchersFragment()
				menuFragment.arguments = voucherBundle
				activity!!
						.supportFragmentManager
						.beginTransaction()
						.replace(R.id.activity_home_fragment_container, menuFragment)
						.addToBackStack(null)
						.commitAllowingStateLoss()
				return
			} else {
				VenueDetailsFragment()
			}
		} else {
			if (venue.config?.hasVouchers == true) {
				val voucherBundle = Bundle()
				voucherBundle.putParcelable("restaurant", Supermarket.createFromVenue(venue))
				val menuFragment: Fragment =
						RestaurantMenuWithVouchersFragment()
				menuFragment.arguments = voucherBundle
				activity!!
						.supportFragmentManager
						.beginTransaction()
						.replace(R.id.activity_home_fragment_container, menuFragment)
						.addToBackStack(null)
						.commitAllowingStateLoss()
				return
			} else {
				VenueDetailsFragment()
			}
		}
		fragment.arguments = bundle
		activity!!
				.supportFragmentManager
				.beginTransaction()
				.replace(R.id.activity_home_fragment_container, fragment)
				.addToBackStack(null)
				.commitAllowingStateLoss()
	}

	/**
	 * Filled by searchVenue; cleared at the start of each non-blank search and whenever a venue is
	 * opened.
	 */
	val searchResults: ArrayList<Venue> = ArrayList()

	/**
	 * Matches case-insensitively on title, city or zip code as substrings, so "den" matches a city
	 * containing "Den". A blank query sets searching to false and restores the full venue list.
	 * When homeData is null or has no venues, a toast is shown and the adapter and the searching
	 * flag are left unchanged.
	 */
	internal fun searchVenue(searchstring: String) {

		if (!searchstring.isBlank()) {
			searchResults.clear()

			if (homeViewModel.homeData.value != null) {
				if (homeViewModel.homeData.value?.venues!!.size > 0) {
					searching = true
					Log.d("SEARCH", "subscriber: " + searchstring)
					for (venue in homeViewModel.homeData.value!!.venues) {
						if (venue.title.contains(searchstring, true) || venue.city!!.contains(searchstring, true) || venue.zipcode!!.contains(searchstring, true)) {
							searchResults.add(venue)
							Log.d("SEARCH", "searchVenue: Found {" + venue.title + "}")
						} else {
							Log.e("SEARCH", "searchVenue:  {" + venue.title + "} doesn't match search")
						}
					}

					// The adapter shows only the matches, and the no-results views are visible
					// only when there are none.
					mAdapter!!.addAll(searchResults)
					if (searchResults.size == 0) {
						binding.noResultsText.visibility = View.VISIBLE
						binding.noResultsImage.visibility = View.VISIBLE
					} else {
						binding.noResultsText.visibility = View.GONE
						binding.noResultsImage.visibility = View.GONE
					}
					// The search event is logged only while the fragment is attached to a context.
					if (context != null) {
						val bundle = Bundle()
						bundle.putString("search_term", searchstring)
						mFirebaseAnalytics.logEvent("search", bundle)
					}
				} else {
					Toast.makeText(context, getString(R.string.no_venues_in_area), Toast.LENGTH_SHORT).show()
				}
			} else {
				Toast.makeText(context, getString(R.string.no_venues_in_area), Toast.LENGTH_SHORT).show()
			}
		} else {
			searching = false
			mAdapter!!.addAll(ArrayList(homeViewModel.homeData.value!!.venues.toList()))
			binding.noResultsText.visibility = View.GONE
			binding.noResultsImage.visibility = View.GONE
		}
	}

	/**
	 * Floors the range at 1000 m and labels it in whole kilometres by integer division. For
	 * example, 25500 shows "25 KM" and 400 becomes 1000, showing "1 KM". The value is saved under
	 * "range", which onViewCreated reads the next time the view is created.
	 */
	fun recalculateRange(range: Int) {
		var range = range
		if (range < 1000) {
			range = 1000
		}
		userRange = range
		binding.rangeValue.text = String.format("%d KM", range / 1000)
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("range", range).apply()
	}

	override fun addItemToCart(position: Int) = TODO("not implemented")

	override fun removeItemFromCart(position: Int) = TODO("not implemented")

	/**
	 * Discount clicks are handled by a separate callback object that holds a reference to this
	 * fragment.
	 */
	var onDiscountItemClickCallback: DiscountClickListener.OnItemClickCallback =
			DiscountItemClickCallback(this)

	/**
	 * Builds one in-memory demo venue marked as a favorite, with hasVouchers false and a single
	 * discount. The discount's 10.7 price with a 5.35 discounted price matches its 50 percent.
	 */
	private fun showTutorial() {
		val venue = Venue()
		venue.title = "Demo Locatie"
		venue.city = "Den Bosch"
		venue.lat = 51.6962982
		venue.lon = 5.2915317
		venue.followers = 999
		venue.logo = "http://cdn.example/files/logo_round.png"
		val type = VenueType()
		type.type = "restaurant"
		venue.type = type
		venue.numberOfDiscounts = 10
		venue.isFavorite = true

		val config = VenueConfig()
		config.hasVouchers = false

		venue.config = config

		val discount = Discount()

		val demoMenu = Menu()
		demoMenu.title = "Demo Menu"
		demoMenu.price = 10.7f
		discount.discountedPrice = 5.35f
		discount.discountPercentage = 50f
		demoMenu.photo = "http://cdn.example/files/demo_crate.png"
		discount.menu = demoMenu
		discount.quantityCurrent = 4
		discount.quantityTotal = 4
		discount.price = 10.7f
		discount.discountedPrice = 5.35f

		venue.discounts.add(discount)
		val tutorialVenues = ArrayList<Venue>()
		tutorialVenues.add(venue)

		// The demo venue replaces the adapter contents, so mAdapter must already exist.
		// TutorialTask fires 500 ms later on a Timer thread and goes on on the main thread.
		mAdapter!!.addAll(tutorialVenues)

		Timer().schedule(TutorialTask(this), 500)
	}

}
