/*
 * Stores the signed-in user's session and profile in the private preference file "menikah": login
 * flag and time, email, registration ID, six profile photo paths, profile text fields, location,
 * and premium and verified flags. Each setter puts its value on the shared editor and calls
 * commit(), which writes synchronously before returning. Each getter reads directly and falls back
 * to "", 0, false or a fixed default when the key is absent. clearSession wipes the whole file, so
 * every getter then returns its fallback until values are set again.
 */
package com.app.menikah.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

//this is session for users and user preference
public class UserSession {

    Context context;
    private static String tag = UserSession.class.getSimpleName();

    /**
     * Made in the constructor and reused by every setter; clearSession replaces the editor with a
     * fresh one, and later setters use that replacement.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    int mode = Context.MODE_PRIVATE;



    /**
     * Opens "menikah" with MODE_PRIVATE; AppSettings uses "menikahData", so the shared key names
     * "regID", "USERLAT" and "USERLONG" hold independent values in the two classes.
     */
    public UserSession(Context context){

        this.context = context;
        prefs = this.context.getSharedPreferences("menikah", mode);
        editor = prefs.edit();
    }

    /**
     * Returns 0 when no time has been stored, boxed into a Long, so callers cannot tell an unset
     * value from a stored 0; getLastActive makes that distinction.
     */
    public Long getLastLogin(){
        return prefs.getLong("lastlogin", 0);

    }

    // null while no last-login time is stored
    public Long getLastActive() {
        // Checks contains first because getLong would turn a missing key into 0; for example,
        // after clearSession this returns null while getLastLogin returns 0.
        return prefs.contains("lastlogin") ? getLastLogin() : null;
    }

    /**
     * The argument must not be null: putLong takes a primitive long, so unboxing a null Long
     * throws NullPointerException before anything is written.
     */
    public void setLastLogin(Long lastlogin){
        editor.putLong("lastlogin", lastlogin);
        editor.commit();
    }


    public String getRandomUserId(){
        return prefs.getString("useridacak", "");

    }

    public void setRandomUserId(String useridacak){
        editor.putString("useridacak", useridacak);
        editor.commit();
    }




    /**
     * Takes a new editor, clears every key of this file and commits. This logs the user out and
     * drops the profile, photos, regID and premium flag, while AppSettings values survive.
     */
    public void clearSession(){
        editor = prefs.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * isLoggedIn reads this flag and defaults to false, so a fresh install or a cleared session
     * reads as logged out.
     */
    public void setLoggedIn(boolean isLoggedIn){

        editor.putBoolean("isLoggedIn", isLoggedIn);

        // commit changes
        editor.commit();

        Log.d(tag, "User login session modified!");

    }

    //get  string for reg id
    public String getRegId(){
        return prefs.getString("regID", "");
    }

    public void setRegId(String regID){

        editor.putString("regID", regID);
        // commit changes
        editor.commit();

        Log.d(tag, "User ");

    }


    /**
     * @return true if the user is logged in
     */
    public boolean isLoggedIn() {
        return prefs.getBoolean("isLoggedIn", false);

    }


    /**
     * Key "isEmail" holds the address string itself, not a flag; getEmail returns "" when it is
     * unset.
     */
    public void setEmail(String userEmail){

        editor.putString("isEmail", userEmail);

        // commit changes
        editor.commit();

        Log.d(tag, "User login session modified!");

    }

    public String getEmail(){

        return prefs.getString("isEmail", "");

    }





    /**
     * When the stored path contains "loadfoto", appends "&id=" plus the current time in
     * milliseconds, so two calls a moment apart return different strings. For example, a stored
     * "a/loadfoto?img=p" comes back as "a/loadfoto?img=p&id=" followed by the clock value. Paths
     * without "loadfoto", and the "" default, are returned as stored.
     */
    public String getProfilePhoto1(){

        String prof = prefs.getString("userprofileS1", "");
        if (prof.contains("loadfoto")) {
            prof = prof + "&id=" + String.valueOf(System.currentTimeMillis());
        }
        return   prof;

    }



    /**
     * Stores the path unchanged; the time stamp is added only when reading, so this class never
     * writes an "&id=" part into the stored value.
     */
    public void setProfilePhoto1(String profilepath){
        editor.putString("userprofileS1",profilepath);

        editor.commit();
    }


    /**
     * Same time-stamping rule as getProfilePhoto1, for slot 2.
     */
    public String getProfilePhoto2(){

        String prof = prefs.getString("userprofileS2", "");
        if (prof.contains("loadfoto")) {
            prof = prof + "&id=" + String.valueOf(System.currentTimeMillis());
        }
        return   prof;

    }

    public void setProfilePhoto2(String profilepath){
        editor.putString("userprofileS2",profilepath);

        editor.commit();
    }


    /**
     * Same time-stamping rule as getProfilePhoto1, for slot 3.
     */
    public String getProfilePhoto3(){
        String prof = prefs.getString("userprofileS3", "");
        if (prof.contains("loadfoto")) {
            prof = prof + "&id=" + String.valueOf(System.currentTimeMillis());
        }
        return   prof;

    }


    public void setProfilePhoto3(String profilepath){
        editor.putString("userprofileS3",profilepath);

        editor.commit();
    }



    /**
     * Same time-stamping rule as getProfilePhoto1, for slot 4.
     */
    public String getProfilePhoto4(){

        String prof = prefs.getString("userprofileS4", "");
        if (prof.contains("loadfoto")) {
            prof = prof + "&id=" + String.valueOf(System.currentTimeMillis());
        }
        return   prof;

    }



    public void setProfilePhoto4(String profilepath){
        editor.putString("userprofileS4",profilepath);

        editor.commit();
    }

    /**
     * Same time-stamping rule as getProfilePhoto1, for slot 5.
     */
    public String getProfilePhoto5(){

        String prof = prefs.getString("userprofileS5", "");
        if (prof.contains("loadfoto")) {
            prof = prof + "&id=" + String.valueOf(System.currentTimeMillis());
        }
        return   prof;

    }



    public void setProfilePhoto5(String profilepath){
        editor.putString("userprofileS5",profilepath);

        editor.commit();
    }





    /**
     * Same time-stamping rule as getProfilePhoto1, for slot 6.
     */
    public String getProfilePhoto6(){


        String prof = prefs.getString("userprofileS6", "");
        if (prof.contains("loadfoto")) {
            prof = prof + "&id=" + String.valueOf(System.currentTimeMillis());
        }
        return   prof;


    }

    public void setProfilePhoto6(String profilepath){
        editor.putString("userprofileS6",profilepath);

        editor.commit();
    }




    public String getUsername(){
        return  prefs.getString("usernameM", "");

    }

    public void setUsername(String usernameM){
        editor.putString("usernameM",usernameM);

        editor.commit();
    }






    /**
     * This and the profile getters below return "" when their key was never written. All of them
     * hold plain strings, including height, weight and counts, so any numeric parsing falls to the
     * caller.
     */
    public String getCity(){
        return  prefs.getString("USERKOTA", "");

    }





    public String getBirthDate(){
        return  prefs.getString("USERTGLLAHIR", "");

    }



    public String getBio(){
        return  prefs.getString("USERBIO", "");

    }

    public String getAddress(){
        return  prefs.getString("USERALAMAT", "");

    }



    public String getOccupation(){
        return  prefs.getString("USERPEKERJAAN", "");

    }

    public String getHobby(){
        return  prefs.getString("USERHOBI", "");

    }

    public String getReadiness(){
        return  prefs.getString("USERKSIAPANI", "");

    }

    public String getCriteria(){
        return  prefs.getString("USERKRITERIA", "");

    }
    public String getOtherMatters(){
        return  prefs.getString("USERHALLAIN", "");

    }
    public String getEducation(){
        return  prefs.getString("USERPENDIDIKAN", "");

    }
    public String getGender(){
        return  prefs.getString("USERJENISKELAMIN", "");

    }



    public String getEthnicity(){
        return  prefs.getString("USERSUKU", "");

    }



    public String getReligion(){
        return  prefs.getString("USERAGAMA", "");

    }
    public String getMaritalStatus(){
        return  prefs.getString("USERSTATUS", "");

    }
    public String getHasChildren(){
        return  prefs.getString("USERANAK", "");

    }
    public String getHeight(){
        return  prefs.getString("USERTINGGI", "");

    }
    public String getWeight(){
        return  prefs.getString("USERMBERAT", "");

    }

    public String getSmoking(){
        return  prefs.getString("USERMEROKOK", "");

    }


    public String getBodyType(){
        return  prefs.getString("USERTIPEBADAN", "");

    }
    public String getTattoo(){
        return  prefs.getString("USERTATO", "");

    }
    public String getChildOrder(){
        return  prefs.getString("USERSAUDARA", "");

    }
    public String getSiblingCount(){
        return  prefs.getString("USERDARISAUDARA", "");

    }

    public String getMarriageTarget(){
        return  prefs.getString("USERTARGET", "");

    }
    /**
     * Location strings that default to "", so a caller parsing them as numbers must handle the
     * empty case.
     */
    public String getUserLong(){
        return  prefs.getString("USERLONG", "");

    }
    public String getUserLat(){
        return  prefs.getString("USERLAT", "");

    }

    /**
     * Returns the stored string, "" when unset, not a boolean; getVipStatus reads the same key.
     */
    public String isVerified(){
        return  prefs.getString("USERVerified", "");

    }

    public String getVipStatus() {
        return isVerified();
    }
    public void setUserLong(String userLong){

        editor.putString("USERLONG", userLong);
        editor.commit();
    }

    public void setUserLat(String userLat){

        editor.putString("USERLAT", userLat);
        editor.commit();
    }

    public void setCity(String usercity){
        editor.putString("USERKOTA",usercity);

        editor.commit();
    }







    public void setGender(String usergender){
        editor.putString("USERJENISKELAMIN",usergender);

        editor.commit();
    }

    public void setSmoking(String smoking){
        editor.putString("USERMEROKOK", smoking);

        editor.commit();
    }



    public void setBirthDate(String birthdate){
        editor.putString("USERTGLLAHIR",birthdate);

        editor.commit();
    }

    public void setVerified(String verified){
        editor.putString("USERVerified",verified);

        editor.commit();
    }


    public void setBio(String userbio){
        editor.putString("USERBIO",userbio);

        editor.commit();
    }


    public void setAddress(String address){
        editor.putString("USERALAMAT",address);

        editor.commit();
    }



    public void setOccupation(String occupation){
        editor.putString("USERPEKERJAAN",occupation);

        editor.commit();
    }


    public void setHobby(String userhobby){
        editor.putString("USERHOBI",userhobby);

        editor.commit();
    }


    public void setReadiness(String readiness){
        editor.putString("USERKSIAPANI",readiness);

        editor.commit();
    }


    public void setCriteria(String criteria){
        editor.putString("USERKRITERIA",criteria);

        editor.commit();
    }


    public void setOtherMatters(String othermatters){
        editor.putString("USERHALLAIN",othermatters);

        editor.commit();
    }



    public void setEducation(String education){
        editor.putString("USERPENDIDIKAN",education);

        editor.commit();
    }



    public void setEthnicity(String ethnicity){
        editor.putString("USERSUKU",ethnicity);

        editor.commit();
    }


    public void setReligion(String religion){
        editor.putString("USERAGAMA",religion);

        editor.commit();
    }


    public void setMaritalStatus(String maritalStatus){
        editor.putString("USERSTATUS",maritalStatus);

        editor.commit();
    }

    public void setHasChildren(String anak){
        editor.putString("USERANAK",anak);

        editor.commit();
    }

    public void setHeight(String height){
        editor.putString("USERTINGGI",height);

        editor.commit();
    }



    public void setWeight(String weight){
        editor.putString("USERMBERAT",weight);

        editor.commit();
    }




    public void setBodyType(String bodyshape){
        editor.putString("USERTIPEBADAN",bodyshape);

        editor.commit();
    }


    public void setTattoo(String tato){
        editor.putString("USERTATO",tato);

        editor.commit();
    }


    public void setChildOrder(String childOrder){
        editor.putString("USERSAUDARA",childOrder);

        editor.commit();
    }



    public void setSiblingCount(String siblingCount){
        editor.putString("USERDARISAUDARA",siblingCount);

        editor.commit();
    }


    public void setMarriageTarget(String target){
        editor.putString("USERTARGET",target);

        editor.commit();
    }


    //set string for preference
    public void setPreference(String key, String value){


        // Any key is accepted, so passing a key also used by a named setter, such as "USERKOTA",
        // changes what that getter returns.
        editor.putString(key, value);

        // commit changes
        editor.commit();

    }



    //get  string for preference
    public String getPreference(String key){
        return prefs.getString(key, "");
    }

    public String getLoadLocation() {
        // An unset key reads as the string "4", not "".
        return prefs.getString("isloadlocation", "4");
    }


    public String getServerUrl(){
        // Returns a built-in base address until "server_url" is stored through setPreference.
        return prefs.getString("server_url", "http://203.0.113.10:52222");
    }



    //set int for preference
    public void setPreferenceInt(String key, int value){


        editor.putInt(key, value);

        // commit changes
        editor.commit();

    }

    //get  int for preference
    public int getPreferenceInt(String key){
        // Reads 0 for an unset key; setPreferenceInt is its writer.
        return prefs.getInt(key, 0);
    }


    //get premium flag
    public Boolean isPremium(){
        // The primitive read is boxed, so this never returns null; an unset key reads false.
        return prefs.getBoolean("PREMIUMM", false);
    }

    //set premium flag
    public void setPremium(Boolean userIDMY){

        // The argument must not be null, since putBoolean takes a primitive and unboxing null
        // throws NullPointerException.
        editor.putBoolean("PREMIUMM", userIDMY);
        // commit changes
        editor.commit();
    }



}
