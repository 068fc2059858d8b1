/*
 * Persists app-wide settings in the private preference file "menikahData": coin and reward
 * amounts, share and swipe counters, search limits, contact details, ad unit IDs and a per-day
 * flag. Each setter stages its values on the one editor made in the constructor and then calls
 * commit(), which writes synchronously before returning. Getters read straight from the
 * preferences and fall back to a fixed default when the key is absent. Several methods are aliases
 * that read or write the same key as another method, so changing one changes the other.
 */
package com.app.menikah.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

//this is shared preference for app settings
public class AppSettings {

    Context context;
    private static String tag = AppSettings.class.getSimpleName();

    /**
     * Obtained once in the constructor and shared by every setter; puts accumulate on the editor
     * until the next commit() writes them together.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    int mode = Context.MODE_PRIVATE;




    //Flag stored under today's date as key, the date taken at each read and write
    static DateFormat dateFormat = new SimpleDateFormat("d-MMMM-yyyy");

    /**
     * Builds the key from the device clock as day, full month name and four-digit year, so the key
     * changes at local midnight and a flag set on one day is not seen on the next.
     * SimpleDateFormat built without a locale uses the default one, so the month name follows the
     * device language.
     */
    private static String todayKey() {
        return dateFormat.format(Calendar.getInstance().getTime());
    }


    /**
     * Opens the private file "menikahData", which is separate from the "menikah" file used by
     * UserSession, so equal key names in the two classes do not overwrite each other.
     */
    public AppSettings(Context context){

        this.context = context;
        prefs = this.context.getSharedPreferences("menikahData", mode);
        editor = prefs.edit();
    }


    /**
     * All three strings go into one commit, so they are stored together; each of the three getters
     * below returns "" when its key was never written.
     */
    public void setNotification(String isjudul, String isPesan, String isnotif){
        editor.putString("isjudul",isjudul);
        editor.putString("isPEsan", isPesan);
        editor.putString("isnotif", isnotif);

        editor.commit();
    }

    public String getNotificationTitle(){
        return  prefs.getString("isjudul", "");

    }


    public String getNotificationMessage(){
        return  prefs.getString("isPEsan", "");

    }


    public String getNotificationInfo(){
        return  prefs.getString("isnotif", "");

    }





    public String getRegId(){
        return  prefs.getString("regID", "");

    }



    /**
     * Writes "regID" in this class's file only; UserSession.setRegId keeps its own copy under the
     * same key name.
     */
    public void setRegId(String regID){

        editor.putString("regID", regID);
        // commit changes
        editor.commit();

        Log.d(tag, "User ");

    }


    public int getKoinBalance(){
        return  prefs.getInt("idKOINbalance", 0);

    }

    /**
     * Reads the "idKOINbalance" key, so it always equals getKoinBalance and follows
     * setKoinBalance.
     */
    public int getMessagePrice() {
        return getKoinBalance();
    }



    public void setKoinBalance(int koinBalance){

        editor.putInt("idKOINbalance", koinBalance);
        // commit changes
        editor.commit();

        Log.d(tag, "User ");

    }

//get share count
    public int getShareCount(){
        return prefs.getInt("ShAREKusss", 0);
    }

    /**
     * Same stored value as getShareCount; there is no separate quota key.
     */
    public int getShareQuota() {
        return getShareCount();
    }

    //set share count
    public void setShareCount(int sharecount){
        editor.putInt("ShAREKusss", sharecount);
        editor.commit();
    }

    public void setShareQuota(int sharecount) {
        setShareCount(sharecount);
    }
//get daily login
    public int getDailyLogin(){
        // No setter for this key exists here; it is written only through setPreferenceInt or
        // putInt with the key "getDailyLogin", and reads 0 until then.
        return prefs.getInt("getDailyLogin", 0);
    }




    public int getRewardVideo(){
        return  prefs.getInt("rewardvideo", 0);

    }

    /**
     * Same key as getRewardVideo.
     */
    public int getVideoRewardCoins() {
        return getRewardVideo();
    }



    public void setRewardVideo(int rewardvideo){

        editor.putInt("rewardvideo", rewardvideo);
        // commit changes
        editor.commit();

        Log.d(tag, "User ");

    }


    public int getRewardShare(){
        return  prefs.getInt("rewardshare", 0);

    }

    /**
     * Same key as getRewardShare.
     */
    public int getShareRewardCoins() {
        return getRewardShare();
    }



    public void setRewardShare(int rewardshare){

        editor.putInt("rewardshare", rewardshare);
        // commit changes
        editor.commit();

        Log.d(tag, "User ");

    }


    public int getPremiumPrice(){
        return  prefs.getInt("hargapremium", 0);

    }



    public void setPremiumPrice(int premiumprice){

        editor.putInt("hargapremium", premiumprice);
        // commit changes
        editor.commit();

        Log.d(tag, "User ");

    }

    public int getCheapKoinBalance(){
        return  prefs.getInt("idKOImurahNbalance", 0);

    }



    public void setCheapKoinBalance(int cheapKoinBalance){

        editor.putInt("idKOImurahNbalance", cheapKoinBalance);
        // commit changes
        editor.commit();

        Log.d(tag, "User ");

    }


    public int getFloatBalance(){
        return  prefs.getInt("idfloatbalance", 0);

    }

    /**
     * Alias of getFloatBalance; setCoins below writes through setFloatBalance, so both pairs share
     * "idfloatbalance".
     */
    public int getCoins() {
        return getFloatBalance();
    }



    public void setFloatBalance(int floatbalance){

        editor.putInt("idfloatbalance", floatbalance);
        // commit changes
        editor.commit();

        Log.d(tag, "User ");

    }

    public void setCoins(int coins) {
        setFloatBalance(coins);
    }
    //Get swipe limit
    public int getSwipeLimit(){
        return prefs.getInt("setSwipeLimit", 0);
    }

    //Set swipelimit
    public void setSwipeLimit(int swipelimit){
        editor.putInt("setSwipeLimit", swipelimit);
        editor.commit();
    }



    public String getShowUserGender(){
        return  prefs.getString("TAMPILKANUSERJENISKELAMIN", "");

    }
    /**
     * Same key names as in UserSession, but stored in this class's file, so the two location
     * copies can differ.
     */
    public String getUserLong(){
        return  prefs.getString("USERLONG", "");

    }
    public String getUserLat(){
        return  prefs.getString("USERLAT", "");

    }


    public void setUserLong(String userLong){

        editor.putString("USERLONG", userLong);
        editor.commit();
    }

    public void setUserLat(String userLat){

        editor.putString("USERLAT", userLat);
        editor.commit();
    }




    public void setShowUserGender(String showusergender){
        editor.putString("TAMPILKANUSERJENISKELAMIN",showusergender);

        editor.commit();
    }



    /**
     * Accepts any key, so a key also used by a named setter, such as "USERLONG", overwrites that
     * value too.
     */
    public void setPreference(String key, String value) {


        editor.putString(key, value);
        editor.commit();

    }



    //get  string for preference
    public String getStringPreference(String key){
        // Returns "" both for a missing key and for a stored empty string, so callers cannot tell
        // the two apart.
        return prefs.getString(key, "");
    }

    //get  string for preference
    public String getDefaultLatitude(String key){
        // The fixed default strings here and in getDefaultLongitude are returned only while the
        // given key has never been written.
        return prefs.getString(key, "59.913869");
    }

    //get  string for preference
    public String getDefaultLongitude(String key){
        return prefs.getString(key, "10.752245");
    }

    // Get string for preference, "insurance" by default
    public String getInsuranceValue(String key) {
        return prefs.getString(key, "insurance");
    }


    /**
     * Falls back to a built-in address until "server_upload_url" is stored through setPreference.
     */
    public String getUploadUrl() {
        return prefs.getString("server_upload_url" ,"http://203.0.113.10:52222/loadfoto?img=") ;
    }


    //set int for preference
    public void setPreferenceInt(String key, int value){

        editor.putInt(key, value);

        // commit changes
        editor.commit();

    }

    /**
     * Alias of setPreferenceInt; getInt below mirrors getIntPreference, and both read 0 for an
     * unset key.
     */
    public void putInt(String key, int value) {
        setPreferenceInt(key, value);
    }

    //get  int for preference
    public int getIntPreference(String key){
        return prefs.getInt(key, 0);
    }

    public int getInt(String key) {
        return getIntPreference(key);
    }
    /**
     * Same lookup, but an unset key reads 1 instead of 0.
     */
    public int getIntPreferenceOrOne(String key){
        return prefs.getInt(key, 1);
    }


    /**
     * Defaults 18 here and 40 in getMaxAge; nothing in this class keeps the minimum below the
     * maximum, so callers must check the pair.
     */
    public int getMinAge(){
        return prefs.getInt("umura", 18);
    }

    public void setMinAge(int age){
        editor.putInt("umura", age);
        editor.commit();
    }

    /**
     * Search radius and max radius both default to 100 and the range to 500; the setters store any
     * int without clamping.
     */
    public int getSearchRadius(){
        return prefs.getInt("sradius", 100);
    }

    public void setSearchRadius(int sradius){
        editor.putInt("sradius", sradius);
        editor.commit();
    }


    public int getMaxRadius(){
        return prefs.getInt("maxradius", 100);
    }

    public void setMaxRadius(int maxRadius){
        editor.putInt("maxradius", maxRadius);
        editor.commit();
    }
    public int getMaxRadiusRange(){
        return prefs.getInt("maxradiusrange", 500);
    }

    public void setMaxRadiusRange(int maxRadiusRange){
        editor.putInt("maxradiusrange", maxRadiusRange);
        editor.commit();
    }


    /**
     * Stores a name and number pair in one commit; no getter exists here, so readers use
     * getStringPreference with "gpatasnama" or "gpnomor".
     */
    public void setGpContact(String namaPemilikTelf,String NoTelf){
        editor.putString("gpatasnama",namaPemilikTelf);
        editor.putString("gpnomor",NoTelf);
        editor.commit();
    }



    /**
     * Same pattern as setGpContact, under the "ov" keys.
     */
    public void setOvContact(String namaPemilikTelf,String NoTelf){
        editor.putString("ovatasnama",namaPemilikTelf);
        editor.putString("ovnomor",NoTelf);
        editor.commit();
    }




    public int getMaxAge(){
        return prefs.getInt("umure", 40);
    }

    public void setMaxAge(int age){
        editor.putInt("umure", age);
        editor.commit();
    }

    /**
     *
     * @return the flag stored for today's date, true if none is stored
     */
    public boolean isTodayFlagSet() {
        // Because of this fallback, each new day starts with the flag reading true until
        // setTodayFlag stores false for that day.
        return prefs.getBoolean(todayKey(), true);
    }

    /**
     * Entries for past days are never removed, so one key accumulates in the file for each day a
     * flag is written.
     */
    public void setTodayFlag(boolean isRetrieved) {
        editor.putBoolean(todayKey(), isRetrieved);
        editor.commit();
    }


    /**
     * Each ad unit getter returns a built-in constant until setAdmobIds has stored a value.
     */
    public String getAdmobAppId(){
        return  prefs.getString("appidadmob", "ca-app-pub-0000000000000000~0000000000");

    }

    public String getAdmobBannerId(){
        return  prefs.getString("banneradmob", "ca-app-pub-0000000000000000/0000000000");

    }

    public String getAdmobInterstitialId(){
        return  prefs.getString("interadmob", "ca-app-pub-0000000000000000/0000000000");

    }

    public String getAdmobRewardId(){
        return  prefs.getString("rewardadmob", "ca-app-pub-0000000000000000/0000000000");

    }


    /**
     * Writes all four IDs in one commit, so they are updated together.
     */
    public void setAdmobIds(String appadmob,String banneradmob,String interadmob,String rewardadmob){
        editor.putString("appidadmob",appadmob);
        editor.putString("banneradmob",banneradmob);
        editor.putString("interadmob",interadmob);
        editor.putString("rewardadmob",rewardadmob);
        editor.commit();
    }

}
