/*
 * Runs a chest-opening screen: tapping the chest rolls a random reward of a card, elixir or gems,
 * shows it in an overlay for five seconds and writes the new totals to the "prefs"
 * SharedPreferences. Discovered cards are tracked in the covers array (1 discovered, 0 not), which
 * getCardsOnInventory restores from the "array_size" and "array_i" keys and uses to build a grid
 * of colour or black-and-white card images. The active flag blocks menu and chest taps from the
 * moment a chest opens until the overlay's explode animation ends. onCreate must fill cards and
 * covers before getCardsOnInventory and prepareDB run, since both index covers. When ads are
 * enabled, a Facebook banner and interstitial are loaded, and each falls back to AdMob on error.
 */
package com.belvodor.chestsimulatorforbs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidsx.rateme.RateMeDialog;
import com.androidsx.rateme.RateMeDialogTimer;
import com.belvodor.chestsimulatorforbs.adapter.ItemAdapter;
import com.belvodor.chestsimulatorforbs.database.MySQLiteHelper;
import com.belvodor.chestsimulatorforbs.database.Stat;
import com.belvodor.chestsimulatorforbs.util.Util;
import com.easyandroidanimations.library.Animation;
import com.easyandroidanimations.library.AnimationListener;
import com.easyandroidanimations.library.BounceAnimation;
import com.easyandroidanimations.library.ExplodeAnimation;
import com.easyandroidanimations.library.SlideInAnimation;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.squareup.picasso.Picasso;

import java.util.Random;

public class MainActivity extends Activity {

	private RelativeLayout showRewards;
	private ImageView ivBox, item_chest, item_cards, ivReward;
	private GridView gvCards;
	private TextView tvCoins, tvGems, tvElixir, tvReward, tvTap;
	private String[] cardsBW, cards, cardsFinal;
	/**
	 * One slot per entry of cards; a slot becomes 1 once that card is won, and its index is also
	 * the Stat id and the position passed to ItemActivity.
	 */
	private int[] covers;
	private ItemAdapter itemAdapter;
	/**
	 * active is false while a reward overlay is on screen; mostrado records that this instance
	 * already showed the rate dialog.
	 */
	private boolean active = true, mostrado = false;

	private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
	private com.facebook.ads.InterstitialAd interstitialAd;
	private AdView adView;

	MySQLiteHelper db;

	/**
	 * Chests opened since the last interstitial request; reset to 0 on reaching 5.
	 */
	private int cont = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);

		// Both lists are comma-split and matched by index, so cardsBW needs at least as many
		// entries as cards or building cardsFinal throws.
		cardsBW = CrossActivity.crossPanel.getCardsBW().split(",");
		cards = CrossActivity.crossPanel.getCards().split(",");
		covers = new int[cards.length];

		initViews();
		addListeners();
		// Runs before prepareDB so covers holds the saved flags when prepareDB checks them.
		getCardsOnInventory();
		prepareDB();
		getStatsFromSharedPref();

		if (CrossActivity.crossPanel.getActiveAds().equals("Y")) {
			loadBanner();
			loadInterstitial();
		}

		if (!RateMeDialogTimer.wasRated(this)) {
			showRateUs();
			mostrado = true;
		}

		if(CrossActivity.crossPanel.getActiveMusic().equals("Y")) {
			MediaPlayer mIntro = MediaPlayer.create(this, R.raw.intro);
			mIntro.start();
			mIntro.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
		}
	}

	/**
	 * Gives every discovered card a Stat row by adding Stat(i, 1, 1, 1) for each index whose flag
	 * is 1 and whose getStat(i) is null; existing rows are left as they are, so repeated calls add
	 * no duplicates.
	 */
	public void prepareDB() {
		db = new MySQLiteHelper(this);

		for (int i = 0; i < covers.length; i++) {
			if (covers[i] == 1) {
				if (db.getStat(i) == null) {
					db.addStat(new Stat(i, 1, 1, 1));
				}
			}
		}
	}

	public void initViews() {
		// One typeface is loaded from assets and shared by all five text views.
		Typeface type = Typeface.createFromAsset(getAssets(),
				"fonts/supercell.ttf");

		item_chest = (ImageView) findViewById(R.id.item_menu_chest);
		item_cards = (ImageView) findViewById(R.id.item_menu_cards);
		tvCoins = (TextView) findViewById(R.id.tvDuplicateCoins);
		tvElixir = (TextView) findViewById(R.id.tvElixir);
		tvGems = (TextView) findViewById(R.id.tvGems);
		tvCoins.setTypeface(type);
		tvElixir.setTypeface(type);
		tvGems.setTypeface(type);

		gvCards = (GridView) findViewById(R.id.cards_gridview);
		ivBox = (ImageView) findViewById(R.id.ivBox);
		tvTap = (TextView) findViewById(R.id.tv_tap);
		tvReward = (TextView) findViewById(R.id.text_reward);
		showRewards = (RelativeLayout) findViewById(R.id.layoutShowCards);
		ivReward = (ImageView) findViewById(R.id.icon_reward);

		tvTap.setTypeface(type);
		tvReward.setTypeface(type);
	}

	public void addListeners() {
		item_cards.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ignored while a reward is shown; opening the grid re-reads the inventory so
				// cards won since the last view appear in colour.
				if (active) {
					item_cards.setBackgroundResource(R.drawable.ic_menu_cards);
					item_chest.setBackgroundResource(R.drawable.ic_menu_chest_bw);
					gvCards.setVisibility(View.VISIBLE);
					tvTap.setVisibility(View.GONE);
					ivBox.setVisibility(View.GONE);
					getCardsOnInventory();
				}
			}
		});
		item_chest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switches back to the chest view, also only while no reward is on screen.
				if (active) {
					item_chest.setBackgroundResource(R.drawable.ic_menu_chest);
					item_cards.setBackgroundResource(R.drawable.ic_menu_cards_bw);
					gvCards.setVisibility(View.GONE);
					tvTap.setVisibility(View.VISIBLE);
					ivBox.setVisibility(View.VISIBLE);
				}
			}
		});
		ivBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (active) {
					if(CrossActivity.crossPanel.getActiveMusic().equals("Y")) {
						// Each sound gets its own MediaPlayer, released by its completion listener
						// once playback ends.
						MediaPlayer mOpen = MediaPlayer.create(MainActivity.this, R.raw.open);
						mOpen.start();
						mOpen.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								mp.release();
							}
						});
					}
					// Cleared before getReward so taps during the overlay are dropped; only
					// countDown's animation listener sets it back.
					active = false;
					new BounceAnimation(ivBox).setNumOfBounces(3).setDuration(100).animate();
					getReward();
					cont++;
				}
				// show an interstitial every fifth opened chest
				if(cont == 5) {
					// The counter resets even when ads are off. Example: the fifth accepted tap
					// makes cont 5, requests an interstitial if enabled, and sets cont back to 0.
					if (CrossActivity.crossPanel.getActiveAds().equals("Y")) {
						loadInterstitial();
					}
					cont = 0;
				}
			}
		});
	}

	/*
      pick a random reward: a card, elixir or gems
    */
	public void getReward() {

		Random rand = new Random();
		// Gives 1 to 100: 1–30 is a card (30%), 31–85 elixir (55%), 86–100 gems (15%). Example: a
		// roll of 42 takes the elixir branch.
		int randomNum = rand.nextInt(100) + 1;

		if (randomNum >= 1 && randomNum <= 30) {
			showRewards.setVisibility(View.VISIBLE);
			// Reduces to nextInt(cardsFinal.length), a uniform index over all cards, whether
			// already discovered or not.
			randomNum = rand.nextInt((cardsFinal.length - 1) - 0 + 1) + 0;
			checkDuplicateCards(randomNum);

			if(CrossActivity.crossPanel.getActiveMusic().equals("Y")) {
				MediaPlayer mCard = MediaPlayer.create(this, R.raw.card);
				mCard.start();
				mCard.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
			}
		} else if (randomNum > 30 && randomNum <= 85) {
			showRewards.setVisibility(View.VISIBLE);
			randomNum = rand.nextInt((Util.ELIXIR_REWARD.length - 1) - 0 + 1) + 0;
			// The label text is the running total: it is parsed, increased and written back.
			// Example: a label of 120 plus a reward entry of 50 shows and stores 170. A
			// non-numeric label throws NumberFormatException.
			int aux = Integer.valueOf(tvElixir.getText().toString());
			aux += Util.ELIXIR_REWARD[randomNum];
			showRewards.setVisibility(View.VISIBLE);
			tvElixir.setText(String.valueOf(aux));
			tvReward.setText("+ " + String.valueOf(Util.ELIXIR_REWARD[randomNum]) + " elixir!");
			ivReward.setImageResource(R.drawable.ic_big_elixir);
			if(CrossActivity.crossPanel.getActiveMusic().equals("Y")) {
				MediaPlayer mElixir = MediaPlayer.create(this, R.raw.elixir);
				mElixir.start();
				mElixir.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
			}
			// Stored as a string under "elixir" so getStatsFromSharedPref can restore the label.
			SharedPreferences prefs = getSharedPreferences("prefs",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("elixir", tvElixir.getText().toString());
			editor.apply();
		} else if (randomNum > 85 && randomNum <= 100) {
			randomNum = rand.nextInt((Util.GEMS_REWARD.length - 1) - 0 + 1) + 0;
			// Same read-add-write cycle as elixir, saved under "gems".
			int aux = Integer.valueOf(tvGems.getText().toString());
			aux += Util.GEMS_REWARD[randomNum];
			showRewards.setVisibility(View.VISIBLE);
			tvGems.setText(String.valueOf(aux));
			tvReward.setText("+ " + String.valueOf(Util.GEMS_REWARD[randomNum]) + " gems!");
			ivReward.setImageResource(R.drawable.ic_big_gem);
			if(CrossActivity.crossPanel.getActiveMusic().equals("Y")) {
				MediaPlayer mGems = MediaPlayer.create(this, R.raw.gems);
				mGems.start();
				mGems.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
			}
			SharedPreferences prefs = getSharedPreferences("prefs",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("gems", tvGems.getText().toString());
			editor.apply();
		}

		// Runs after every branch, then countDown schedules the overlay's removal.
		new SlideInAnimation(showRewards).setDirection(3).animate();
		countDown();
	}

	public void checkDuplicateCards(int randomNum) {
		// Reward images are resized to a square one third of the screen width.
		final int width = getApplicationContext().getResources()
				.getDisplayMetrics().widthPixels;

		// A duplicate card adds one coin and saves the total; a new card is marked discovered,
		// gets a Stat row and has the whole flag array saved.
		if (covers[randomNum] == 1) {
			Picasso.with(this).load(R.drawable.ic_big_coin)
					.placeholder(R.drawable.card_unlocked).centerCrop()
					.resize(width / 3, width / 3).into(ivReward);
			tvReward.setText("+ new Chips for duplicate card!");
			int aux = Integer.valueOf(tvCoins.getText().toString());
			aux += 1;
			tvCoins.setText(String.valueOf(aux));

			SharedPreferences prefs = getSharedPreferences("prefs",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("coins", tvCoins.getText().toString());
			editor.apply();
		} else {
			Picasso.with(this).load(cards[randomNum])
					.placeholder(R.drawable.card_unlocked).centerCrop()
					.resize(width / 3, width / 3).into(ivReward);
			// Only covers changes here; cardsFinal and the grid keep the black-and-white image
			// until getCardsOnInventory runs again.
			covers[randomNum] = 1;
			tvReward.setText("+ new Brawler!");
			db.addStat(new Stat(randomNum, 1, 1, 1));

			SharedPreferences.Editor edit = getSharedPreferences("prefs",
					MODE_PRIVATE).edit();
			// The size plus every flag is written so getCardsOnInventory can rebuild the array;
			// commit writes synchronously, unlike the apply calls elsewhere.
			edit.putInt("array_size", covers.length);
			for (int i = 0; i < covers.length; i++) {
				edit.putInt("array_" + i, covers[i]);
			}
			edit.commit();
		}
	}

	public void countDown() {
		// Waits 5000 ms with ticks ignored, then explodes the overlay for 500 ms, so a chest can
		// be opened again about 5.5 s after the last one.
		new CountDownTimer(5000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				new ExplodeAnimation(showRewards).setExplodeMatrix(22)
						.setInterpolator(new DecelerateInterpolator())
						.setDuration(500)
						.setListener(new AnimationListener() {
							@Override
							public void onAnimationEnd(Animation animation) {
								showRewards.setVisibility(View.GONE);
								// The only place active becomes true again after a chest is
								// opened.
								active = true;
							}
						}).animate();
			}
		}.start();
	}

	/*
	  get from shared prefs size and change array to store covers if is discovered (1) or not (0)
	*/
	public void getCardsOnInventory() {
		int size;

		SharedPreferences prefs = getSharedPreferences("prefs",
				Context.MODE_PRIVATE);
		// Returns 0 when nothing is saved, leaving covers all zeros on a first run.
		size = prefs.getInt("array_size", 0);
		if (size > 0) {
			// Bounded by both lengths, so a saved array longer than the current card list cannot
			// overflow covers, and a shorter one leaves the extra slots unchanged.
			for (int i = 0; i < size && i < covers.length; i++) {
				covers[i] = prefs.getInt("array_" + i, 0);
			}
		}

		cardsFinal = new String[cards.length];

		for (int i = 0; i < cards.length; i++) {
			if (covers[i] == 0) {
				cardsFinal[i] = cardsBW[i];
			} else {
				cardsFinal[i] = cards[i];
			}
		}
		// A new adapter and click listener are installed on every call.
		itemAdapter = new ItemAdapter(this, cardsFinal);
		gvCards.setAdapter(itemAdapter);
		gvCards.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
									long id) {
				// Only discovered cards open; the three totals are saved before leaving, and
				// onResume reloads them on return.
				if (covers[position] == 1) {
					SharedPreferences prefs = getSharedPreferences("prefs",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("elixir", tvElixir.getText().toString());
					editor.putString("coins", tvCoins.getText().toString());
					editor.putString("gems", tvGems.getText().toString());
					editor.apply();

					Intent in = new Intent(MainActivity.this, ItemActivity.class);
					in.putExtra("position", position);
					startActivity(in);
				} else {
					Toast.makeText(MainActivity.this,
							getResources().getString(R.string.no_discovered),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	public void getStatsFromSharedPref() {
		SharedPreferences prefs = getSharedPreferences("prefs",
				Context.MODE_PRIVATE);
		// Null means the key was never written, so that label keeps its layout text.
		String gems = prefs.getString("gems", null);
		String coins = prefs.getString("coins", null);
		String elixir = prefs.getString("elixir", null);

		if (gems != null) {
			tvGems.setText(gems);
		}

		if (coins != null) {
			tvCoins.setText(coins);
		}

		if (elixir != null) {
			tvElixir.setText(elixir);
		}
	}

	public void loadInterstitial() {

		// New AdMob and Facebook interstitial objects are created on every call; only the Facebook
		// one is loaded here, and AdMob is tried only from its onError.
		mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);

		mInterstitialAd.setAdUnitId(getResources().getString(R.string.admobInt));
		interstitialAd = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.facebookInt));
		interstitialAd.setAdListener(new InterstitialAdListener() {

			@Override
			public void onInterstitialDisplayed(Ad ad) {

			}

			@Override
			public void onInterstitialDismissed(Ad ad) {

			}

			@Override
			public void onError(Ad ad, AdError adError) {
				// fall back to AdMob when the Facebook interstitial fails
				mInterstitialAd.loadAd(new AdRequest.Builder().build());
				mInterstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						// displayInterstitial still checks isLoaded before showing.
						displayInterstitial();
					}

				});
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Shown as soon as it loads, so a request becomes a display without any further
				// call.
				interstitialAd.show();
			}

			@Override
			public void onAdClicked(Ad ad) {

			}

			@Override
			public void onLoggingImpression(Ad ad) {

			}
		});
		interstitialAd.loadAd();

	}

	public void displayInterstitial() {
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}

	public void loadBanner() {
		// The Facebook banner goes into frameLayoutAd; on error the AdMob view R.id.ad from the
		// layout is loaded instead.
		adView = new AdView(this, getResources().getString(R.string.facebookBan), AdSize.BANNER_HEIGHT_50);
		FrameLayout adContainer = (FrameLayout) findViewById(R.id.frameLayoutAd);
		adContainer.addView(adView);
		adView.setAdListener(new com.facebook.ads.AdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
				com.google.android.gms.ads.AdView mAdView = (com.google.android.gms.ads.AdView) findViewById(R.id.ad);
				AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
				mAdView.loadAd(adRequest);
			}

			@Override
			public void onAdLoaded(Ad ad) {

			}

			@Override
			public void onAdClicked(Ad ad) {

			}

			@Override
			public void onLoggingImpression(Ad ad) {

			}
		});
		adView.loadAd();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		// The AdMob banner is destroyed only when the Facebook banner exists, which happens only
		// when ads were enabled in onCreate.
		if (adView != null) {
			adView.destroy();
			((com.google.android.gms.ads.AdView) findViewById(R.id.ad)).destroy();
		}
		if (interstitialAd != null) {
			interstitialAd.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the three totals after returning from another screen.
		getStatsFromSharedPref();
	}

	@Override
	protected void onStart() {
		super.onStart();
		RateMeDialogTimer.onStart(this);
		// mostrado keeps onStart from showing the dialog again when onCreate, or an earlier
		// onStart of this activity instance, already showed it.
		if (!RateMeDialogTimer.wasRated(this) && !mostrado) {
			showRateUs();
			mostrado = true;
		}
	}

	private void showRateUs() {
		// A new dialog is built on each call, with feedback by email, a share button and the app
		// icon enabled.
		RateMeDialog rateMeDialog = new RateMeDialog.Builder(getPackageName(), getString(R.string.app_name))
				.enableFeedbackByEmail("feedback@mail.example")
				.setShowShareButton(true)
				.showAppIcon(R.drawable.icon)
				.build();
		rateMeDialog.show(getFragmentManager(), "plain-dialog");
	}
}
