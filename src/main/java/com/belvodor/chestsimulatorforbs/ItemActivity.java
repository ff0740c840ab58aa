/*
 * Shows one brawler's upgrade screen, for the index passed in the "position" extra. That index
 * picks the image and name from the comma lists in CrossActivity's config and the stat levels from
 * the SQLite row. Elixir, gems and coins are loaded from shared preferences into text views. Those
 * views then act as the working balances, since costs and balances are parsed back from their
 * text. Tapping a stat icon selects that stat and shows its elixir and gem costs. Tapping an
 * upgrade area calls doUpgrade, which checks the balance, raises the level (at most 6), stores the
 * row, deducts the cost and saves both balances.
 */
package com.belvodor.chestsimulatorforbs;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodor.chestsimulatorforbs.database.MySQLiteHelper;
import com.belvodor.chestsimulatorforbs.database.Stat;
import com.belvodor.chestsimulatorforbs.util.Util;
import com.squareup.picasso.Picasso;

public class ItemActivity extends Activity {

    private ImageView image_brawler;
    private TextView name_brawler;

    /**
     * Every update*Settings call rewrites this title, so the updater that runs last decides what
     * it shows.
     */
    private TextView tvstat_title;

    //Images and names
    private String[] imagesArray;
    private String[] namesArray;

    //Extras
    private int position;

    /**
     * The database row for this brawler. doUpgrade changes it in place and writes it back with
     * updateStat.
     */
    private Stat mystat;

    private ImageView ivHealth;
    private ImageView ivAttack;
    private ImageView ivSuper;
    private TextView tvstat_description;
    private TextView tvCostElixir;
    private RelativeLayout upgradeLayout;
    private RelativeLayout upgradeLayoutGems;
    private RelativeLayout power_stat;
    private MySQLiteHelper db;
    private Typeface type;

    private TextView tvCoins;
    private TextView tvElixir;
    private TextView tvGems;
    private TextView tvCostGems;

    //Temporal save vars
    private String statActive;
    /**
     * statActive is set only by the icon listeners and picks which level doUpgrade raises.
     * itemRestante holds the balance left after the latest paid upgrade.
     */
    private int itemRestante;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item);

        // Defaults to 0 when the extra is absent. The same index selects the database row and the
        // entries in both config lists.
        position = getIntent().getIntExtra("position", 0);

        db = new MySQLiteHelper(this);
        mystat = db.getStat(position);

        // initViews must come first, because the next three methods write into the views it looks
        // up.
        initViews();
        getStatsFromSharedPref();
        // Reads CrossActivity.crossPanel, so it relies on the config loaded on the splash screen.
        applyArrays();
        setLevelSettings();

        addListeners();

    }


    /**
     * Saves the displayed elixir and gem text as strings. Coins are read on start but not written
     * here. commit() writes synchronously.
     */
    public void saveSharedPreferences(){
        SharedPreferences sp = this.getSharedPreferences("prefs",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("elixir",tvElixir.getText().toString());
        editor.putString("gems",tvGems.getText().toString());
        editor.commit();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed(), which only starts finishing, so the view text can
        // still be read.
        saveSharedPreferences();

    }

    /**
     * Shows the current level and upgrade costs of every stat
     */
    public void setLevelSettings() {
        // Each call writes the shared cost views, so both end up showing attack's costs. With
        // attack at level 4, tvCostElixir shows COST_ELIXIR[3] and tvCostGems shows COST_GEMS[3].
        updateHealthSettings(tvCostElixir,"elixir");
        updateSuperSettings(tvCostElixir,"elixir");
        updateAttackSettings(tvCostElixir,"elixir");
        updateHealthSettings(tvCostGems,"gems");
        updateSuperSettings(tvCostGems,"gems");
        updateAttackSettings(tvCostGems,"gems");
    }



    public void initViews(){
        image_brawler = (ImageView) findViewById(R.id.image_brawler);
        name_brawler = (TextView) findViewById(R.id.name_brawler);

        power_stat = (RelativeLayout) findViewById(R.id.power_stat);
        ivHealth = (ImageView)findViewById(R.id.ivHealth);
        ivAttack = (ImageView)findViewById(R.id.ivAttack);
        ivSuper = (ImageView)findViewById(R.id.ivSuper);
        tvstat_title = (TextView) findViewById(R.id.tvstat_title);
        tvstat_description = (TextView)findViewById(R.id.tvstat_description);
        tvCostElixir = (TextView)findViewById(R.id.tvCostElixir);
        tvCostGems = (TextView)findViewById(R.id.tvCostGems);

        upgradeLayout = (RelativeLayout)findViewById(R.id.upgradeLayout);
        upgradeLayoutGems = (RelativeLayout)findViewById(R.id.upgradeLayoutGems);

        // The coins balance is shown in the view with id tvDuplicateCoins.
        tvCoins = (TextView)findViewById(R.id.tvDuplicateCoins);
        tvElixir = (TextView)findViewById(R.id.tvElixir);
        tvGems = (TextView)findViewById(R.id.tvGems);


        // Loaded once and shared with name_brawler in applyArrays, which runs after this method.
        type = Typeface.createFromAsset(getAssets(),"fonts/supercell.ttf");
        tvstat_title.setTypeface(type);
        tvstat_description.setTypeface(type);
        tvCostElixir.setTypeface(type);
        tvCoins.setTypeface(type);
        tvCostGems.setTypeface(type);
        tvElixir.setTypeface(type);
        tvGems.setTypeface(type);
    }

    public void addListeners() {

        ivHealth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the title from the level at tap time, then selects the stat so the
                // upgrade areas act on it. The updaters refresh both cost views for this stat.
                setConfiguration("Health Lvl. " + mystat.getHealthlvl(),getResources().getString(R.string.health));
                statActive = "health";
                updateHealthSettings(tvCostElixir,"elixir");
                updateHealthSettings(tvCostGems,"gems");
            }
        });

        ivAttack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setConfiguration("Attack Lvl. " + mystat.getAttacklvl(),getResources().getString(R.string.attack));
                statActive = "attack";
                updateAttackSettings(tvCostElixir,"elixir");
                updateAttackSettings(tvCostGems,"gems");
            }
        });

        ivSuper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setConfiguration("Super Lvl. " + mystat.getSuperlvl(),getResources().getString(R.string.supers));
                statActive = "super";
                updateSuperSettings(tvCostElixir,"elixir");
                updateSuperSettings(tvCostGems,"gems");
            }
        });

        upgradeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The elixir area pays from tvElixir at the elixir cost; the gem area below does
                // the same with gems.
                doUpgrade(tvCostElixir,tvElixir);
            }
        });

        upgradeLayoutGems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doUpgrade(tvCostGems,tvGems);
            }
        });

    }

    /**
     * A cost of "MAX" gives the max_power toast. Otherwise the balance and cost texts are parsed
     * and compared, and a short balance gives the no_elixir toast for either currency. Example:
     * balance 500 and cost 100 gives itemRestante 400 and raises the selected level by one.
     */
    public void doUpgrade(TextView tvCost, TextView tvItem){
        //No es max
        if(!tvCost.getText().equals("MAX")){
            //Si tengo suficiente elixir
            if(Integer.valueOf(tvItem.getText().toString()) >=
                    Integer.valueOf(tvCost.getText().toString())){


                // The level cap of 6 matches the "MAX" case in the updaters, so a stat at 6 is
                // never raised.
                if(statActive.equals("health") && mystat.getHealthlvl() < 6 ){
                    try{
                        if(mystat.getHealthlvl() < 6){
                            // The remaining balance is worked out before the level changes.
                            itemRestante = Integer.valueOf(tvItem.getText().toString()) -
                                    Integer.valueOf(tvCost.getText().toString());
                        }
                    }catch (Exception e){

                    }
                    // The level is raised and stored before the refresh, so the updaters show the
                    // next level's cost, or "MAX" once the level reaches 6.
                    mystat.setHealthlvl(mystat.getHealthlvl() + 1);
                    db.updateStat(mystat);
                    // Both currencies' costs depend on the level, so both cost views are
                    // refreshed.
                    updateHealthSettings(tvCostElixir,"elixir");
                    updateHealthSettings(tvCostGems,"gems");
                }
                else if(statActive.equals("attack") && mystat.getAttacklvl() < 6){
                    try{
                        if(mystat.getAttacklvl() < 6){
                            itemRestante = Integer.valueOf(tvItem.getText().toString()) -
                                    Integer.valueOf(tvCost.getText().toString());
                        }
                    }catch (Exception e){

                    }
                    mystat.setAttacklvl(mystat.getAttacklvl()+1);
                    db.updateStat(mystat);
                    updateAttackSettings(tvCostElixir,"elixir");
                    updateAttackSettings(tvCostGems,"gems");

                }else if(statActive.equals("super") && mystat.getSuperlvl() < 6){
                    try{
                        if(mystat.getSuperlvl() < 6){
                            itemRestante = Integer.valueOf(tvItem.getText().toString()) -
                                    Integer.valueOf(tvCost.getText().toString());
                        }
                    }catch (Exception e){

                    }
                    mystat.setSuperlvl(mystat.getSuperlvl()+1);
                    db.updateStat(mystat);
                    updateSuperSettings(tvCostElixir,"elixir");
                    updateSuperSettings(tvCostGems,"gems");

                }
                //Actualizamos el elixir en la activtiyy
                tvItem.setText(String.valueOf(itemRestante));

                //Guardamos el elixir y las gemas en las preferencias
                SharedPreferences sp = getSharedPreferences("prefs",Context.MODE_PRIVATE);
                // Saves right after tvItem gets its new balance, so an upgrade persists without
                // waiting for Back.
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("elixir",tvElixir.getText().toString());
                editor.putString("gems",tvGems.getText().toString());
                editor.commit();

                // Reached only after the balance check passed.
                playSound();

            }else{
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_elixir), Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.max_power), Toast.LENGTH_SHORT).show();
        }
    }

    public void playSound(){
        // Plays the sound only when the config's active music flag is exactly "Y".
        if(CrossActivity.crossPanel.getActiveMusic().equals("Y")){
            final MediaPlayer mUp;
            mUp =  MediaPlayer.create(this, R.raw.up);
            mUp.start();
            // Each upgrade creates a new player, and the listener releases it once playback ends.
            mUp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
        }

    }

    public void setConfiguration(String title, String description) {
        // Makes the stat detail panel visible before filling in its title and text.
        power_stat.setVisibility(View.VISIBLE);
        tvstat_title.setText(title);
        tvstat_description.setText(description);
    }


    public void applyArrays(){
        //Split Arrays
        imagesArray = CrossActivity.crossPanel.getBrawlersFull().split(",");
        namesArray = CrossActivity.crossPanel.getNamesBrawlers().split(",");

        // The image is cropped to a square one third of the screen width: 1080 px gives 360×360.
        int iconWidth = getResources().getDisplayMetrics().widthPixels;
        Picasso.with(this)
                .load(imagesArray[position])
                .centerCrop()
                .resize(iconWidth/3,iconWidth/3)
                .placeholder(R.drawable.card_unlocked)
                .into(image_brawler);
        name_brawler.setText(namesArray[position]);
        name_brawler.setTypeface(type);
    }

    /**
     * Only keys present in preferences overwrite the views; missing keys keep the layout's text.
     * Values are stored as strings and parsed later in doUpgrade.
     */
    public void getStatsFromSharedPref(){
        SharedPreferences sp = this.getSharedPreferences("prefs",Context.MODE_PRIVATE);
        String getgems = sp.getString("gems",null);
        String getcoins = sp.getString("coins",null);
        String getelixir = sp.getString("elixir",null);

        if(getgems != null)
            tvGems.setText(getgems);
        if(getcoins != null)
            tvCoins.setText(getcoins);
        if(getelixir != null)
            tvElixir.setText(getelixir);
    }






    /**
     * The currency "gems" picks the gem costs and any other the elixir costs. Levels 1 to 5 show
     * costs[level-1], so each cost array needs at least five entries. Level 6 shows "MAX", and any
     * other level leaves the icon and cost unchanged.
     */
    public void updateHealthSettings(TextView tvCost,String currency){
        int[] costs;
        if(currency.equals("gems")){
            costs = Util.COST_GEMS;
        }else {
            costs = Util.COST_ELIXIR;
        }

        switch (mystat.getHealthlvl()){
            case 1:
                ivHealth.setImageResource(R.drawable.health_1);
                tvCost.setText(String.valueOf(costs[0]));
                break;
            case 2:
                ivHealth.setImageResource(R.drawable.health_2);
                tvCost.setText(String.valueOf(costs[1]));
                break;
            case 3:
                ivHealth.setImageResource(R.drawable.health_3);
                tvCost.setText(String.valueOf(costs[2]));
                break;
            case 4:
                ivHealth.setImageResource(R.drawable.health_4);
                tvCost.setText(String.valueOf(costs[3]));
                break;
            case 5:
                ivHealth.setImageResource(R.drawable.health_5);
                tvCost.setText(String.valueOf(costs[4]));
                break;
            case 6:
                ivHealth.setImageResource(R.drawable.health_6);
                tvCost.setText("MAX");
                break;
        }

        // Rewritten even when another stat is selected, which is why call order matters in
        // setLevelSettings.
        tvstat_title.setText("Health Lvl. " + mystat.getHealthlvl());
    }

    /**
     * Follows the same cost and level rules as updateHealthSettings, using the attack level and
     * icons.
     */
    public void updateAttackSettings(TextView tvCost,String currency) {
        int[] costs;
        if(currency.equals("gems")){
            costs = Util.COST_GEMS;
        }else {
            costs = Util.COST_ELIXIR;
        }

        switch (mystat.getAttacklvl()){
            case 1:
                ivAttack.setImageResource(R.drawable.attack_1);
                tvCost.setText(String.valueOf(costs[0]));
                break;
            case 2:
                ivAttack.setImageResource(R.drawable.attack_2);
                tvCost.setText(String.valueOf(costs[1]));
                break;
            case 3:
                ivAttack.setImageResource(R.drawable.attack_3);
                tvCost.setText(String.valueOf(costs[2]));
                break;
            case 4:
                ivAttack.setImageResource(R.drawable.attack_4);
                tvCost.setText(String.valueOf(costs[3]));
                break;
            case 5:
                ivAttack.setImageResource(R.drawable.attack_5);
                tvCost.setText(String.valueOf(costs[4]));
                break;
            case 6:
                ivAttack.setImageResource(R.drawable.attack_6);
                tvCost.setText("MAX");
                break;
        }
        tvstat_title.setText("Attack Lvl. " + mystat.getAttacklvl());

    }

    /**
     * Follows the same cost and level rules as updateHealthSettings, using the super level and
     * icons.
     */
    public void updateSuperSettings(TextView tvCost,String currency) {
        int[] costs;
        if(currency.equals("gems")){
            costs = Util.COST_GEMS;
        }else {
            costs = Util.COST_ELIXIR;
        }

        switch (mystat.getSuperlvl()){
            case 1:
                ivSuper.setImageResource(R.drawable.super_1);
                tvCost.setText(String.valueOf(costs[0]));
                break;
            case 2:
                ivSuper.setImageResource(R.drawable.super_2);
                tvCost.setText(String.valueOf(costs[1]));
                break;
            case 3:
                ivSuper.setImageResource(R.drawable.super_3);
                tvCost.setText(String.valueOf(costs[2]));
                break;
            case 4:
                ivSuper.setImageResource(R.drawable.super_4);
                tvCost.setText(String.valueOf(costs[3]));
                break;
            case 5:
                ivSuper.setImageResource(R.drawable.super_5);
                tvCost.setText(String.valueOf(costs[4]));
                break;
            case 6:
                ivSuper.setImageResource(R.drawable.super_6);
                tvCost.setText("MAX");
                break;
        }
        tvstat_title.setText("Super Lvl. " + mystat.getSuperlvl());
    }


}
