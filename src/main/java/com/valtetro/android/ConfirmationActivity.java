/*
 * Shows the order confirmation screen after checkout. It reads the counter, seat, order summary,
 * venue and user from the app's intent-extra store, then builds a CartCheckoutController around
 * the summary's cart. From these it fills the header, card logo, delivery or pickup text, promo
 * and bundle savings, total and tip, and lists the cart items through the inner RecyclerView
 * adapter. onCreate runs initActionBar, initScreen and setViewColorsFromColorConfigurator in that
 * order, because the color step uses mList, which initScreen assigns. Colors and feature flags
 * come from the AppetizeSession instance, and both the Done button and back navigation leave
 * without a transition animation.
 */
package com.valtetro.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtetro.android.controllers.CartCheckoutController;
import com.valtetro.android.data.AdditionalItem;
import com.valtetro.android.data.CartInfo;
import com.valtetro.android.data.Counter;
import com.valtetro.android.data.Item;
import com.valtetro.android.data.ItemCart;
import com.valtetro.android.data.OrderCheckoutSummary;
import com.valtetro.android.data.SeatInfo;
import com.valtetro.android.data.User;
import com.valtetro.android.data.Venue;
import com.valtetro.android.util.DialogUtil;
import com.valtetro.android.widget.MImageLoader;
import com.squareup.picasso.Callback;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * 
 * TODO There is too much logic in this 
 * class that belongs to a cart 
 * and cart controller. 
 */
public class ConfirmationActivity extends BaseActivity {

	/**
	 * Counter of the order; its fast-pass-lane, tip, fee and pickup fields decide which sections
	 * of the screen are shown.
	 */
	private Counter mCounter;
	/**
	 * Seat of a delivery order; it may be null, and then no seat text is set.
	 */
	private SeatInfo mSeatInfo;
	/**
	 * Card type from the "card_type" string extra; it is passed to the cart controller before the
	 * total and tip are read.
	 */
	private String mCardType;
	/**
	 * Venue whose image and ad campaign settings fill the header image and the ad banner.
	 */
	private Venue mStadium;
	private User mUser;
	private ConfirmAdapter mConfirmAdapter;
	private RecyclerView mList;
	/**
	 * Cart taken from the order summary; it stays null when there is no summary, and the code
	 * checks for that before each use.
	 */
	private CartInfo mCartInfo = null;
	
	/**
	 * Result of checkout supplying the confirmation code, last four card digits, card type, wait
	 * time and saved order id; it may be null.
	 */
	private OrderCheckoutSummary mOrderSummary;
	
	/**
	 * Built in onCreate with mCartInfo, even when that is null; it supplies the total and tip
	 * shown on screen.
	 */
	private CartCheckoutController cartController;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.confirmation);


		// Only the card type comes straight from the Intent; the other objects are fetched from
		// AppUtil's store by enum key and cast to their types.
		mCardType = getIntent().getStringExtra("card_type");
		mCounter = (Counter) AppUtil.getIntentExtraData(AppUtil.enDataKey.counter);
		mSeatInfo = (SeatInfo) AppUtil.getIntentExtraData(AppUtil.enDataKey.seatInfo);
		mOrderSummary = (OrderCheckoutSummary) AppUtil.getIntentExtraData(AppUtil.enDataKey.orderCheckoutSummary);
		mStadium = (Venue) AppUtil.getIntentExtraData(AppUtil.enDataKey.venue);
		mUser = (User) AppUtil.getIntentExtraData(AppUtil.enDataKey.user);
		if (mOrderSummary != null) {
			mCartInfo = mOrderSummary.getCart();
		}
		// The controller must exist before initScreen, which calls setCardType, getTotal and
		// getTip on it.
		cartController = new CartCheckoutController(this, mCartInfo);



		initActionBar();
		initScreen();
		// Must follow initScreen, because the list background below uses mList, which is assigned
		// only there.
		setViewColorsFromColorConfigurator();
	}
	
	private void setViewColorsFromColorConfigurator() {
		
		// The root and bottom layouts share the same confirmation background color.
		findViewById(R.id.rootConfirm).setBackgroundColor(AppetizeSession.getInstance(this).getColorConfigurator().getConfirmation().getOrderConfirmationBackgroundColor());
		findViewById(R.id.bottom_layout).setBackgroundColor(AppetizeSession.getInstance(this).getColorConfigurator().getConfirmation().getOrderConfirmationBackgroundColor());
		
		((TextView)findViewById(R.id.orderId)).setTextColor(AppetizeSession.getInstance(this).getColorConfigurator().getConfirmation().getOrderConfirmationTextColor());
		((TextView)findViewById(R.id.deliveryTime)).setTextColor(AppetizeSession.getInstance(this).getColorConfigurator().getConfirmation().getOrderConfirmationTextColor());
		((TextView)findViewById(R.id.seat)).setTextColor(AppetizeSession.getInstance(this).getColorConfigurator().getConfirmation().getOrderConfirmationTextColor());
		((TextView)findViewById(R.id.pickup_info)).setTextColor(AppetizeSession.getInstance(this).getColorConfigurator().getConfirmation().getOrderConfirmationTextColor());
		
		// Both action buttons get the shared button background and the general button text color.
		AppUtil.setBtnBackgroundProgramatically(findViewById(R.id.layout_done), this);
		((TextView)findViewById(R.id.btn_done)).setTextColor(AppetizeSession.getInstance(this).getColorConfigurator().getGeneral().getBasicButtonTextColor());
		
		AppUtil.setBtnBackgroundProgramatically(findViewById(R.id.layout_send_email_btn), this);
		((TextView)findViewById(R.id.btn_send_email)).setTextColor(AppetizeSession.getInstance(this).getColorConfigurator().getGeneral().getBasicButtonTextColor());
		
		
		mList.setBackgroundColor(AppetizeSession.getInstance(this).getColorConfigurator().getConfirmation().getOrderConfirmationListBackgroundColor());
	}

	/**
	 * Fills every section from the fields read in onCreate; each optional section is set
	 * explicitly to VISIBLE or GONE.
	 */
	private void initScreen() {

		// A venue image URL that is null or empty falls back to the stub drawable through a null
		// URL.
		if (mStadium.getImageUrl()!= null && mStadium.getImageUrl().length() > 0) {
			MImageLoader.displayImage(ConfirmationActivity.this, mStadium.getImageUrl(),
					(ImageView) findViewById(R.id.venue_image), R.drawable.event_stub);
		} else {
			MImageLoader.displayImage(this, null, (ImageView) findViewById(R.id.venue_image), R.drawable.event_stub);
		}

		if (AppetizeSession.getInstance(this).getAppetizeSettings().getShouldShowConfirmationScreenHeader()) {
			findViewById(R.id.top_layout).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.top_layout).setVisibility(View.GONE);
		}
		// Without a summary, the order id and card number views keep their layout text.
		if (mOrderSummary != null) {
			((TextView) findViewById(R.id.orderId)).setText(mOrderSummary.getSavedConfirmationCode());
			((TextView) findViewById(R.id.card_number)).setText("" + mOrderSummary.getCheckoutResponseCardLastFour());
		}

		showCCLogo();

		// A fast-pass-lane value of 0 takes the delivery branch; any other value takes the pickup
		// branch, which hides the delivery and seat views.
		if (mCounter.getFast_pass_lane() == 0) { // Service orders
			
			if (mOrderSummary != null && mOrderSummary.getWaitTime() != null) {
				((TextView) findViewById(R.id.deliveryTime)).setText(getString(R.string.label_order_info_delivery, mOrderSummary.getWaitTime()));
			} else {
				((TextView) findViewById(R.id.deliveryTime)).setText("Delivering to");
			}

			findViewById(R.id.seat).setVisibility(View.VISIBLE);
			// With seat info present, the seat text is shown; without it, the delivery time line
			// shows only when a wait time is known.
			if (mSeatInfo != null) {
				String seatingInfo = mSeatInfo.describeSeatingInfo(this);
				((TextView) findViewById(R.id.seat)).setText(seatingInfo);
			} else {
				if (mOrderSummary != null && mOrderSummary.getWaitTime() != null) {
					findViewById(R.id.deliveryTime).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.deliveryTime).setVisibility(View.GONE);
				}
			}

			findViewById(R.id.pickup_info).setVisibility(View.GONE);
		} else {

			findViewById(R.id.pickup_info).setVisibility(View.VISIBLE);

			// Pickup text is set only for a non-empty location; otherwise the view shows whatever
			// text the layout holds.
			if (mCounter.getPickup_location() != null && mCounter.getPickup_location().length() > 0) {
				((TextView) findViewById(R.id.pickup_info)).setText("Pickup at: " + mCounter.getPickup_location());
			}

			findViewById(R.id.deliveryTime).setVisibility(View.GONE);
			findViewById(R.id.seat).setVisibility(View.GONE);
		}

		// With no summary, an empty string is checked, so the Amex message depends on a real
		// checkout card type.
		boolean cardIsOfTypeAmex = AppUtil.CreditCardType.isAmex(mOrderSummary != null ? mOrderSummary.getCheckoutCardType() : "");

		if (AppetizeSession.getInstance(this).getAppetizeSettings().getShouldAmexCardReduceFee() && cardIsOfTypeAmex) {
			findViewById(R.id.amex_thanks_layout).setVisibility(View.VISIBLE);
			// A fee_in_percent of 1 prints the fee cast to int plus "%", so 3.0 becomes "3%"; any
			// other value prints dollars, so 1.5 becomes "$1.50".
			if (mCounter.getFee_in_percent() == 1) { // percent format
				((TextView) findViewById(R.id.fee_waived_value)).setText(String.format(getString(R.string.amex_fee_waived_string),
						String.valueOf((int) mCounter.getConvince_fee()) + "%"));
			} else { // dollar amount
				((TextView) findViewById(R.id.fee_waived_value)).setText(String.format(getString(R.string.amex_fee_waived_string),
						String.format("$%.2f", mCounter.getConvince_fee())));
			}
		} else {
			findViewById(R.id.amex_thanks_layout).setVisibility(View.GONE);
		}

		String originalAmountBeforePromo = null;

		// original_subtotal is read only from the cart response stored after a promo code was
		// applied, and an explicit JSON null counts as absent.
		if (mCartInfo != null && mCartInfo.getCartResponseJSONAfterApplyingPromoCode() != null) {
			if (!mCartInfo.getCartResponseJSONAfterApplyingPromoCode().isNull("original_subtotal")) {
				try {
					originalAmountBeforePromo = mCartInfo.getCartResponseJSONAfterApplyingPromoCode().getString("original_subtotal");
				} catch (JSONException e) {
					// On a JSONException, originalAmountBeforePromo stays null, so the
					// struck-through amount is hidden below.
					Log.w("ERR", "Exception occured: " + e.getClass().getSimpleName(), e);
				}
			}
		}
		if (originalAmountBeforePromo != null) {
			toDoIfshowOriginalAmountBeforePromo(new BigDecimal(originalAmountBeforePromo));
		} else {
			findViewById(R.id.total_amount_before_promo).setVisibility(View.GONE);
		}

		// Savings are summed over bundle items, each clamped at zero: an original bundle cost of
		// 12.00 against a cart cost of 9.50 adds 2.50, while 8.00 against 9.50 adds 0.
		if (mCartInfo != null && mCartInfo.getBundleItems() != null) {
			findViewById(R.id.saved_amount_value).setVisibility(View.VISIBLE);
			double totalSaved = 0;
			for (ItemCart itemCart : mCartInfo.getBundleItems()) {
				double savings = itemCart.item.getOriginalBundleCost()  - itemCart.getCartItemCost();
				if (savings < 0) {
					savings = 0;
				}
				totalSaved += savings;
			}
			((TextView) findViewById(R.id.saved_amount_value)).setText("You have saved $" + String.format("%.2f", totalSaved));
		} else {
			findViewById(R.id.saved_amount_value).setVisibility(View.GONE);
		}

		// Set before getTotal and getTip are called, so both reads see this card type.
		cartController.setCardType(mCardType);

		((TextView) findViewById(R.id.total_value)).setText("$" + String.format("%.2f", cartController.getTotal().doubleValue()));
		
		((TextView) findViewById(R.id.total_value)).setTextColor(AppetizeSession.getInstance(this).getColorConfigurator().getConfirmation().getTotalTextConfirmationScreenColor());
		((TextView) findViewById(R.id.label_total)).setTextColor(AppetizeSession.getInstance(this).getColorConfigurator().getConfirmation().getTotalTextConfirmationScreenColor());
		
		// Any nonzero tip_enabled value shows the tip row; zero hides both the label and the
		// value.
		if (mCounter.getTip_enabled() != 0) {
			((TextView) findViewById(R.id.tip_value)).setText("$" + String.format("%.2f", cartController.getTip().doubleValue()));
			((TextView) findViewById(R.id.tip_value)).setTextColor(AppetizeSession.getInstance(this).getColorConfigurator().getConfirmation().getTotalTextConfirmationScreenColor());
			((TextView) findViewById(R.id.label_tip)).setTextColor(AppetizeSession.getInstance(this).getColorConfigurator().getConfirmation().getTotalTextConfirmationScreenColor());
		} else {
			findViewById(R.id.tip_value).setVisibility(View.GONE);
			findViewById(R.id.label_tip).setVisibility(View.GONE);
		}

		findViewById(R.id.layout_done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing the activity and passing 0, 0 to overridePendingTransition removes the
				// exit animation.
				finish();
				overridePendingTransition(0, 0);
			}
		});

		// The email button gets its click handler only when the setting shows it.
		if (AppetizeSession.getInstance(this).getAppetizeSettings().getShouldShowEmailButtonOnConfirmationScreen()) {
			findViewById(R.id.layout_send_email_btn).setVisibility(View.VISIBLE);
			initSendEmail();
		} else {
			findViewById(R.id.layout_send_email_btn).setVisibility(View.GONE);
		}

		if (AppetizeSession.getInstance(this).getAppetizeSettings().getShowChaseBanners()) {
			findViewById(R.id.banner_logo).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.banner_logo).setVisibility(View.GONE);
		}

		mList = (RecyclerView) findViewById(R.id.list);
		// A null list is allowed; the adapter then reports zero rows.
		mConfirmAdapter = new ConfirmAdapter(this, mCartInfo != null ? mCartInfo.getCartItems() : null);
		mList.setAdapter(mConfirmAdapter);

		ImageView vw = (ImageView) findViewById(R.id.ad_banner_image);
		// When the campaign is enabled, the banner loads with no placeholder; a download error is
		// only logged and the view stays visible.
		if (mStadium.getAdCampaignEnabled()) {
			vw.setVisibility(View.VISIBLE);
			MImageLoader.displayImage(this, mStadium.getAdCampaignImageUrl(), vw, 0, new Callback() {
				@Override
				public void onSuccess() {
				}

				public void onError(Exception e) {
					Log.e("initScreen()", "ConfirmationActivity.initScreen() - could not download the file " + mStadium.getAdCampaignImageUrl());
				}
			});

			// The banner is clickable only for a non-empty campaign URL, which opens through an
			// ACTION_VIEW intent.
			final String path = mStadium.getAdCampaignUrl();
			if (path != null && path.length() > 0) {
				vw.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent btmIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
						ConfirmationActivity.this.startActivity(btmIntent);
					}
				});
			}
		} else {
			vw.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the pre-promo subtotal struck through only when it exceeds the controller total: with
	 * "25.00" against a total of 20.00, "$25.00" appears crossed out, and an equal or lower value
	 * hides the view.
	 */
	private void toDoIfshowOriginalAmountBeforePromo(BigDecimal beforePromo) {
		if (beforePromo.compareTo(this.cartController.getTotal()) > 0) {
			TextView properTextView = ((TextView) findViewById(R.id.total_amount_before_promo));
			properTextView.setVisibility(View.VISIBLE);
			properTextView.setText("$" + String.format("%.2f", beforePromo));
			// The strike flag is ORed into the existing paint flags so that other text flags are
			// kept.
			properTextView.setPaintFlags(properTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			findViewById(R.id.total_amount_before_promo).setVisibility(View.GONE);
		}
	}

	/**
	 * Matches the summary's card type case-insensitively against AppUtil.CreditCardType names,
	 * with "MASTER" also accepted for Mastercard; an empty, null or unmatched type hides the logo.
	 */
	private void showCCLogo() {
		String card_type = null;
		if (mOrderSummary != null) {
			card_type = mOrderSummary.getCheckoutCardType();
		} else {
			card_type = "";
		}
		View view = findViewById(R.id.card_logo);
		if (card_type != null && card_type.length() > 0) {
			view.setVisibility(View.VISIBLE);

			if (card_type.equalsIgnoreCase(AppUtil.CreditCardType.MASTERCARD.toString()) || card_type.equalsIgnoreCase("MASTER")) {
				view.setBackgroundResource(R.drawable.mastercard);
			} else if (AppUtil.CreditCardType.isAmex(card_type)) {
				view.setBackgroundResource(R.drawable.amex);
			} else if (card_type.equalsIgnoreCase(AppUtil.CreditCardType.VISA.toString())) {
				view.setBackgroundResource(R.drawable.visa);
			} else if (card_type.equalsIgnoreCase(AppUtil.CreditCardType.DINERS_CLUB.toString())) {
				view.setBackgroundResource(R.drawable.diners_club);
			} else if (card_type.equalsIgnoreCase(AppUtil.CreditCardType.DISCOVER.toString())) {
				view.setBackgroundResource(R.drawable.discover);
			} else if (card_type.equalsIgnoreCase(AppUtil.CreditCardType.JCB.toString())) {
				view.setBackgroundResource(R.drawable.jcb);
			} else {
				view.setVisibility(View.GONE);
			}

		} else {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * A click does nothing when there is no order summary; otherwise the email dialog gets the
	 * saved order id and the user.
	 */
	private void initSendEmail() {
		findViewById(R.id.layout_send_email_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(mOrderSummary!=null){
					DialogUtil.showSendEmailDialog(ConfirmationActivity.this, mOrderSummary.getSavedOrderId(),mUser);
				}
				
			}
		});
	}

	/**
	 * Makes the confirmation title visible in the action bar, colors it, and colors any action bar
	 * buttons.
	 */
	private void initActionBar() {

		findViewById(R.id.label_order_confirmation).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.label_order_confirmation)).setTextColor(AppetizeSession.getInstance(this).getColorConfigurator().getGeneral().getActionBarTextColor());
		setupActionBarButtonColorsIfTheyExist();
	}

	/**
	 * Binds each cart item to a row showing its title, extras, line cost, count and icon.
	 */
	private class ConfirmAdapter extends RecyclerView.Adapter<ConfirmAdapter.ViewHolder> {

		/**
		 * Cart items passed in by initScreen; they may be null.
		 */
		private final ArrayList<ItemCart> objects;
		private final Context context;
		private final LayoutInflater mInflater;

		public ConfirmAdapter(Context context, ArrayList<ItemCart> list) {
			super();

			this.context = context;
			this.objects = list;
			this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getItemCount() {
			// the list is null when there is no order summary or cart
			return objects == null ? 0 : objects.size();
		}

		/**
		 * Text colors are applied on each bind, so recycled rows always get the confirmation item
		 * color.
		 */
		@Override
		public void onBindViewHolder(final ViewHolder vh, int position) {
					
			vh.item_name.setTextColor(AppetizeSession.getInstance(ConfirmationActivity.this).getColorConfigurator().getConfirmation().getConfirmItemTextColor());

			ItemCart itemCart = objects.get(position);
			Item item = itemCart.item;

			vh.item_name.setText(buildCartItemTitle(itemCart, true));
			// The second line shows the additional items; a null result hides the view.
			String additional_info = buildCartItemTitle(itemCart, false);
			if (additional_info != null && additional_info.length() > 0) {
				vh.additional_item_info.setVisibility(View.VISIBLE);
				vh.additional_item_info.setText(additional_info);
				vh.additional_item_info.setTextColor(AppetizeSession.getInstance(ConfirmationActivity.this).getColorConfigurator().getConfirmation().getConfirmItemTextColor());
			} else {
				vh.additional_item_info.setVisibility(View.GONE);
			}

			// Line cost is the unit cost times the quantity, for example 4.50 × 3 = 13.50, shown
			// as "$13.50".
			double cost = itemCart.getCartItemCost() * itemCart.getInCart();
			vh.item_cost.setText("$" + String.format("%.2f", cost));
			vh.item_cost.setTextColor(AppetizeSession.getInstance(ConfirmationActivity.this).getColorConfigurator().getConfirmation().getConfirmItemTextColor());

			vh.item_count.setText("" + itemCart.getInCart());

			MImageLoader.displayIconForItem(ConfirmationActivity.this, vh.item_image, item);
		}

		public class ViewHolder extends RecyclerView.ViewHolder {
			public final TextView item_cost;
			public final TextView item_count;
			public final TextView item_name;
			public final TextView additional_item_info;
			public final ImageView item_image;

			public ViewHolder(View v) {
				super(v);

				item_name = (TextView) v.findViewById(R.id.item_name);
				item_cost = (TextView) v.findViewById(R.id.item_cost);
				item_count = (TextView) v.findViewById(R.id.item_count);
				additional_item_info = (TextView) v.findViewById(R.id.additional_items);

				item_image = (ImageView) v.findViewById(R.id.item_image);
			}
		}

		/**
		 * Inflates without attaching to the parent, leaving layout to the RecyclerView.
		 */
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			View v = mInflater.inflate(R.layout.row_confirm_cart_item, viewGroup, false);
			return new ViewHolder(v);
		}
	}

	/**
	 * Builds one of two strings from the same item: true gives the name plus any mixers, such as
	 * "Beer and Lime, Salt"; false gives "with Cheese, Bacon" or null when there are no additional
	 * items.
	 */
	private String buildCartItemTitle(ItemCart itemCart, boolean for_mixer) {

		StringBuilder additionalItemBuilder = new StringBuilder();
		StringBuilder mixerItemBuilder = new StringBuilder();

		String addedItemsText = null;
		// Names are joined with ", " and no trailing separator; an empty or null list leaves the
		// text null rather than empty.
		if (itemCart.selectedAdditionalItem != null && itemCart.selectedAdditionalItem.size() > 0) {
			for (int i = 0; i < itemCart.selectedAdditionalItem.size(); i++) {
				additionalItemBuilder.append(itemCart.selectedAdditionalItem.get(i).getName());
				if (i < itemCart.selectedAdditionalItem.size() - 1) {
					additionalItemBuilder.append(", ");
				}
			}
			addedItemsText = additionalItemBuilder.toString();
		}

		String mixerItemsText = null;
		if (itemCart.selectedMixerItems != null && itemCart.selectedMixerItems.size() > 0) {
			for (int i = 0; i < itemCart.selectedMixerItems.size(); i++) {
				mixerItemBuilder.append(itemCart.selectedMixerItems.get(i).getName());
				if (i < itemCart.selectedMixerItems.size() - 1) {
					mixerItemBuilder.append(", ");
				}
			}
			mixerItemsText = mixerItemBuilder.toString();
		}

		if (for_mixer) {
			if (mixerItemsText != null) {
				return itemCart.item.getName() + " and " + mixerItemsText;
			}
			return itemCart.item.getName();
		} else {
			if (addedItemsText != null) {
				return "with " + addedItemsText;
			}
			return null;
		}
	}

	/**
	 * Back navigation also skips the transition animation, matching the Done button.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, 0);
	}
}
