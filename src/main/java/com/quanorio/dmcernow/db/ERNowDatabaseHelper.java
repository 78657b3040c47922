/*
 * Manages a prebuilt SQLite database that ships in the app's assets. createDataBase copies the
 * asset file into the app's database directory the first time, and openDataBase opens that file
 * read-write into the shared mSqLiteDatabase handle. All the query, insert, update and delete
 * methods then run against that handle. Three tables are used: hospital details selected by a
 * list-order value, emergency guide titles with their HTML names, and personal medical profiles in
 * tblMyData, which can also be inserted, updated, deleted and copied out as a whole file. Callers
 * must run createDataBase and then openDataBase before any data method, and closeDatabase releases
 * the handle.
 */
package com.quanorio.dmcernow.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.quanorio.dmcernow.R;
import com.quanorio.dmcernow.model.EmergencyeMediGuideModel;
import com.quanorio.dmcernow.model.HospitalInfoModel;
import com.quanorio.dmcernow.model.PersonalInformationModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Extends SQLiteOpenHelper only so createDataBase can have it create the empty database file; the
 * tables themselves come from the copied asset, not from onCreate.
 */
public class ERNowDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Passed to the superclass; because onUpgrade is empty, raising this number changes no schema
     * by itself.
     */
    public static final int DATABASE_VERSION = 1;
    private final String TAG = getClass().getSimpleName().toString();

    /**
     * Shared handle used by every data method; it stays null until openDataBase succeeds and is
     * set back to null by closeDatabase.
     */
    private SQLiteDatabase mSqLiteDatabase;

    /**
     * Kept to reach the assets, the string resources and the app's database and files directories.
     */
    private Context mContext;
    /**
     * Column names of the hospital_info table; rows are read by name through getColumnIndex, so
     * these must equal the names in the shipped database file.
     */
    private String HOSPITAL_INFO_TBL = "hospital_info";
    private String HOSPITAL_INFO_ID = "id";
    private String HOSPITAL_INFO_NAME = "hospital_name";
    private String HOSPITAL_INFO_ORDER = "list_order";
    private String HOSPITAL_INFO_ADDRESS1 = "hospital_add1";
    private String HOSPITAL_INFO_ADDRESS2 = "hospital_add2";
    private String HOSPITAL_INFO_PHONE = "hospital_phone";
    private String HOSPITAL_INFO_WEBSITE = "hospital_website";
    private String HOSPITAL_INFO_FIND_DOCTOR = "hospital_find_doctor";
    private String HOSPITAL_INFO_IMAGE = "hospital_image";
    private String HOSPITAL_INFO_LAT = "latitude";
    private String HOSPITAL_INFO_LONG = "longitude";

    /**
     * Column names of the guide table, read by name in getEmrgMediGuideList.
     */
    private String EMERGENCYE_MEDI_GUIDE_TBL = "emergency_medi_guide";
    private String EMERGENCYE_MEDI_GUIDE_TITLE = "title";
    private String EMERGENCYE_MEDI_GUIDE_HTML_TITLE = "html_name";

    /**
     * Columns of the personal profile table; _id is the key used by getUserID, getDatabyId,
     * updateMyProfileView and getPersonalInformationDataByID.
     */
    private String MY_DATA_TBL = "tblMyData";
    private String MY_DATA_TBL_ID = "_id";
    private String MY_DATA_TBL_NAME = "Name";
    private String MY_DATA_TBL_GENDER = "Gender";
    private String MY_DATA_TBL_DOB = "DOB";
    private String MY_DATA_TBL_ADDRESS = "Address";
    private String MY_DATA_TBL_PHONE = "Phone";
    private String MY_DATA_TBL_BLOODTYPE = "BloodType";
    private String MY_DATA_TBL_DRUGALLERGIES = "DrugAllergies";
    private String MY_DATA_TBL_ENVALLERGIES = "EnvAllergies";
    private String MY_DATA_TBL_FOODALLERGIES = "FoodAllergies";
    private String MY_DATA_TBL_OTHERALLERGIES = "OtherAllergies";
    private String MY_DATA_TBL_PRIMARYCAREPHYS = "PrimaryCarePhys";
    private String MY_DATA_TBL_PHYSICIANPHONE = "PhysicianPhone";
    private String MY_DATA_TBL_OTHERPHYSICIAN = "OtherPhysician";
    private String MY_DATA_TBL_OTHERPHYSPHONE = "OtherPhysPhone";
    private String MY_DATA_TBL_PHARMACYNAME = "Pharmacy";
    private String MY_DATA_TBL_PHARMACYPHONE = "PharmacyPhone";
    private String MY_DATA_TBL_EMERGENCYCONTACTNAME = "EmergencyContactName";
    private String MY_DATA_TBL_EMERGENCYCONTACTPHONE = "EmergencyContactPhone";
    private String MY_DATA_TBL_LASTFLUSHOT = "LastFluShot";
    private String MY_DATA_TBL_LASTPNUEMONIASHOT = "LastPnuemoniaShot";
    private String MY_DATA_TBL_LASTTETANUSSHOT = "LastTetanusShot";
    private String MY_DATA_TBL_MEDICATIONS = "Medications";
    private String MY_DATA_TBL_OTHER = "Other";

    public ERNowDatabaseHelper(Context context) {
        // The database file name comes from a string resource, and copyDataBase uses the same
        // resource as the asset name, so the asset and the installed file share one name.
        super(context, context.getResources().getString(R.string.database_name),
                null, DATABASE_VERSION);
        mContext = context;
    }

    /**
     * Creates an empty database on the system and rewrites it with your own
     * database.
     */
    public void createDataBase() throws IOException {

        // Only the file's existence is checked, so a file already in place is never copied over
        // again on later launches.
        boolean dbExist = checkDataBase();
        if (dbExist) {
            //do nothing - database already exist
        } else {

            //By calling this method and empty database will be created into the default system path
            //of your application so we are going to be able to overwrite that database with our database.
            this.getReadableDatabase();

            try {

                // The helper's connection to the empty file is closed before the copy overwrites
                // it. It is closed again afterwards so the next open reads the copied contents.
                this.close();
                copyDataBase();
                this.close();
            } catch (IOException e) {
                // A failed copy is rethrown as an Error, which is unchecked, so it reaches the
                // caller past any catch for IOException.
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Check if the database already exist to avoid re-copying the file each
     * time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {
        // Stays false if the path lookup throws, so the caller then goes on to create and copy the
        // database.
        boolean checkDB = false;
        try {
            String path = databasePath();
            Log.e(TAG, "Database Path : " + path);
            File dbfile = new File(path);
            // True for any file at that path, whatever its contents or size.
            checkDB = dbfile.exists();

        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        return checkDB;
    }

    /**
     * Copies your database from your local assets-folder to the just created
     * empty database in the system folder, from where it can be accessed and
     * handled. This is done by transferring bytestream.
     */
    private void copyDataBase() throws IOException {

        //Open your local db as the input stream
        InputStream myInput = mContext.getAssets().open(mContext.getResources().getString(R.string.database_name));
        // Path to the just created empty db
        String outFileName = databasePath();
        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);
        //transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        // Copies up to 1024 bytes per pass; read returns -1 at the end of the stream, which ends
        // the loop.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        //Close the streams
        myOutput.flush();
        // The output is flushed and closed before returning so the whole copied file is on disk
        // before openDataBase reads it.
        myOutput.close();
        myInput.close();
    }

    public SQLiteDatabase openDataBase() throws SQLException {

        //Open the database
        try {
            // Opens the file directly by path rather than through the helper, so onCreate and
            // onUpgrade never run for this handle.
            mSqLiteDatabase = SQLiteDatabase.openDatabase(databasePath(),
                    null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Dabase", "OpenError");
        }
        // On failure the error is only logged, and the method returns whatever handle was held
        // before, which is null on first use.
        return mSqLiteDatabase;
    }

    public void closeDatabase() {
        if (mSqLiteDatabase != null) {
            // The field is cleared only when the handle was open; a non-null handle that is
            // already closed stays in the field.
            if (mSqLiteDatabase.isOpen()) {
                mSqLiteDatabase.close();
                mSqLiteDatabase = null;
                // Asks SQLite to free memory it no longer needs once the connection is gone.
                SQLiteDatabase.releaseMemory();
            }
        }
    }

    private String databasePath() {
        // Resolves the absolute path of the database file from the same resource name that the
        // asset copy uses.
        String dbPath = mContext
                .getDatabasePath(
                        mContext.getResources().getString(R.string.database_name))
                .toString();
        return dbPath;
    }


    /**
     * Left empty because the schema arrives with the copied asset file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * Empty, so a higher DATABASE_VERSION would not migrate existing data.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Looks up hospitals whose list_order equals orderField; with orderField 3 the selection
     * becomes list_order=3. Returns null when no row matches or the query fails, for example when
     * openDataBase has not been called first.
     */
    public HospitalInfoModel getSelectHospitalInfo(int orderField) {
        Cursor cursor = null;
        HospitalInfoModel hospitalInfoModel = null;
        try {
            cursor = mSqLiteDatabase.query(HOSPITAL_INFO_TBL, new String[]{"*"},
                    HOSPITAL_INFO_ORDER + "=" + orderField, null, null, null, null);
            // getCount is checked before moveToFirst so an empty result skips the do-while, which
            // would otherwise read a row that does not exist.
            if (cursor != null && cursor.getCount() > 0) {
                ArrayList<HospitalInfoModel> list = new ArrayList<>();
                HospitalInfoModel lastModel;
                cursor.moveToFirst();
                do {
                    lastModel = new HospitalInfoModel();
                    // Columns are fetched by name, so their order in the asset does not matter; a
                    // missing column gives index -1, the read throws, and the catch below turns
                    // that into a null result.
                    int id = cursor.getInt(cursor.getColumnIndex(HOSPITAL_INFO_ID));
                    String hospitalName = cursor.getString(cursor.getColumnIndex(HOSPITAL_INFO_NAME));
                    String add1 = cursor.getString(cursor.getColumnIndex(HOSPITAL_INFO_ADDRESS1));
                    String add2 = cursor.getString(cursor.getColumnIndex(HOSPITAL_INFO_ADDRESS2));
                    String phone = cursor.getString(cursor.getColumnIndex(HOSPITAL_INFO_PHONE));
                    String website = cursor.getString(cursor.getColumnIndex(HOSPITAL_INFO_WEBSITE));
                    String findDoc = cursor.getString(cursor.getColumnIndex(HOSPITAL_INFO_FIND_DOCTOR));
                    String imageUrl = cursor.getString(cursor.getColumnIndex(HOSPITAL_INFO_IMAGE));
                    String lat = cursor.getString(cursor.getColumnIndex(HOSPITAL_INFO_LAT));
                    String longitude = cursor.getString(cursor.getColumnIndex(HOSPITAL_INFO_LONG));

                    lastModel.setId(id);
                    lastModel.setHospitalName(hospitalName);
                    lastModel.setHospitalAdd1(add1);
                    lastModel.setHospitalAdd2(add2);
                    lastModel.setHospitalPhone(phone);
                    lastModel.setHospitalWebsite(website);
                    lastModel.setHospitalFindDoc(findDoc);
                    lastModel.setHospitalImage(imageUrl);
                    lastModel.setLatitude(lat);
                    lastModel.setLongitude(longitude);

                    list.add(lastModel);
                } while (cursor.moveToNext());
                // Only the last matching row is returned
                hospitalInfoModel = lastModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                // The finally block closes the cursor on both the normal path and the exception
                // path.
                cursor.close();
            }
        }
        return hospitalInfoModel;
    }

    /**
     * Reads every row of the guide table in query order and builds one model per row from its
     * title and html_name columns. Returns null, not an empty list, when the table is empty or the
     * query fails, so callers must check for null.
     */
    public ArrayList<EmergencyeMediGuideModel> getEmrgMediGuideList() {
        Cursor cursor = null;
        ArrayList<EmergencyeMediGuideModel> tmpMediGuideList = null;
        try {
            cursor = mSqLiteDatabase.query(EMERGENCYE_MEDI_GUIDE_TBL, new String[]{"*"}, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                ArrayList<EmergencyeMediGuideModel> list = new ArrayList<>();
                cursor.moveToFirst();
                do {
                    EmergencyeMediGuideModel emergencyeMediGuideModel = new EmergencyeMediGuideModel();

                    String medi_Guide_title = cursor.getString(cursor.getColumnIndex(EMERGENCYE_MEDI_GUIDE_TITLE));
                    String html_title = cursor.getString(cursor.getColumnIndex(EMERGENCYE_MEDI_GUIDE_HTML_TITLE));

                    emergencyeMediGuideModel.setMediGuideTitle(medi_Guide_title);
                    emergencyeMediGuideModel.setMediGuideHtmlName(html_title);
                    list.add(emergencyeMediGuideModel);
                } while (cursor.moveToNext());
                tmpMediGuideList = list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return tmpMediGuideList;
    }

    /**
     * Inserts one row into whichever table the caller names; SQLiteDatabase.insert returns the new
     * row ID, or -1 when the insert fails. There is no try block here, so an exception from insert
     * itself propagates to the caller.
     */
    public long insertRecord(String tableName, ContentValues contentValues) {
        long lastId = 0;
        lastId = mSqLiteDatabase.insert(tableName, null, contentValues);
        return lastId;
    }

    public void deleteRecordFromTable(String tableName) {
        int totalDeletedeRows = 0;
        // A null where-clause deletes every row of the table; the returned count is only logged.
        totalDeletedeRows = mSqLiteDatabase.delete(tableName, null, null);
        Log.e(TAG, tableName + ", Total deleted Rows =  " + totalDeletedeRows);

    }

    /**
     * Returns the highest _id in tblMyData by sorting descending and taking one row; with rows 1,
     * 2 and 5 it returns 5. Returns 0 when the table is empty or the query fails.
     */
    public long getUserID() {
        long lastId = 0;
        try {
            String qry = "SELECT * FROM " + MY_DATA_TBL + " ORDER BY " + MY_DATA_TBL_ID + " DESC LIMIT 1;";
            Cursor cursor = mSqLiteDatabase.rawQuery(qry, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // Read as a long, while the profile readers below store _id through getInt.
                    lastId = cursor.getLong(cursor.getColumnIndex(MY_DATA_TBL_ID));
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastId;
    }

    public void deleteRecordFromPersonalData(String name) {
        int totalDeletedeRows = 0;
        // The name is bound as a ? argument, and every row with exactly that name is removed, so
        // duplicate names are all deleted together.
        totalDeletedeRows = mSqLiteDatabase.delete(MY_DATA_TBL, MY_DATA_TBL_NAME + "=?", new String[]{name});
        Log.e(TAG, name + " ||  Total deleted Rows =  " + totalDeletedeRows);

    }

    /**
     * Returns the open cursor itself, already moved to its first row when any row matched; the
     * caller owns it and must close it. With no match the cursor has count 0 and is left before
     * the first row, and if the query throws, null is returned.
     */
    public Cursor getDatabyId(long id) {
        Cursor cursor = null;
        try {
            cursor = mSqLiteDatabase.query(MY_DATA_TBL, new String[]{"*"}, MY_DATA_TBL_ID + "=" + id, null, null, null, null);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    public void updateMyProfileView(long id, ContentValues cv_Update) {
        try {
            // Changes only the columns present in cv_Update, on rows whose _id equals id; failures
            // are printed and not reported to the caller.
            mSqLiteDatabase.update(MY_DATA_TBL, cv_Update, MY_DATA_TBL_ID + "=" + id, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void copyDatabaseToSdCard() {
        Log.e("Databasehealper", "********************************");

        try {
            // The source is the live database file under the app's data directory, built from the
            // package name and the database name resource.
            File sd = new File("/data/data/" + mContext.getPackageName() + "/databases/"
                    + mContext.getResources().getString(R.string.database_name));
            //copy the database from database folder........
            // The copy holds medical profiles, so it stays in the app's private files.
            if (sd.exists()) {
                // The destination is a fixed file name in the app's files directory.
                File data = new File(mContext.getFilesDir(), "DMCERNow_Database.db");
                // createNewFile does nothing when the file already exists, and the
                // FileOutputStream below truncates it either way, so each call replaces the
                // earlier copy.
                data.createNewFile();
                {
                    InputStream myInput = new FileInputStream(sd);

                    OutputStream myOutput = new FileOutputStream(data);
                    byte[] buffer = new byte[1024];
                    int length;
                    // Same 1024-byte copy loop as copyDataBase; when the source file is missing,
                    // this block is skipped and nothing is written.
                    while ((length = myInput.read(buffer)) > 0) {
                        myOutput.write(buffer, 0, length);
                    }
                    myInput.close();
                    myOutput.close();
                }
            }
        } catch (FileNotFoundException e) {
            // A missing source or destination is printed to standard output and the method still
            // returns normally.
            System.out.println(e.getMessage() + "in the specified directory.");
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println(e.getMessage());

        }
        Log.e("Databasehealper", "*****************Click***************");

    }

    /**
     * Reads every profile row into a model. Each text column is set only when TextUtils.isEmpty
     * reports it as neither null nor empty, so such fields keep whatever default the model gives
     * them. Returns null when the table is empty or the query fails.
     */
    public ArrayList<PersonalInformationModel> getPersonalInformationData() {
        Cursor cursor = null;
        ArrayList<PersonalInformationModel> tmpPersionalInformationList = null;
        try {
            cursor = mSqLiteDatabase.query(MY_DATA_TBL, new String[]{"*"}, null, null, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                ArrayList<PersonalInformationModel> list = new ArrayList<>();
                cursor.moveToFirst();
                do {
                    PersonalInformationModel personalInformationModel = new PersonalInformationModel();
                    personalInformationModel.setId(cursor.getInt(cursor.getColumnIndex(MY_DATA_TBL_ID)));

                    String name;
                    // Each column is read twice, once for the check and once for the value; both
                    // reads return the same value from the current row.
                    if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_NAME)))) {
                        name = cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_NAME));
                        personalInformationModel.setName(name);
                    }

                    String gender;
                    if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_GENDER)))) {
                        gender = cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_GENDER));
                        personalInformationModel.setGender(gender);
                    }

                    String DOB;
                    if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_DOB)))) {
                        DOB = cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_DOB));
                        personalInformationModel.setDateofBirth(DOB);
                    }

                    String address;
                    if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_ADDRESS)))) {
                        address = cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_ADDRESS));
                        personalInformationModel.setAddress(address);
                    }

                    String phone;
                    if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_PHONE)))) {
                        phone = cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_PHONE));
                        personalInformationModel.setPhoneNumber(phone);
                    }

                    String bloodType;
                    if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_BLOODTYPE)))) {
                        bloodType = cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_BLOODTYPE));
                        personalInformationModel.setBloodType(bloodType);
                    }

                    String drugalergies;
                    if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_DRUGALLERGIES)))) {
                        drugalergies = cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_DRUGALLERGIES));
                        personalInformationModel.setDrugAllergies(drugalergies);
                    }

                    String envAllergies;
                    if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_ENVALLERGIES)))) {
                        envAllergies = cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_ENVALLERGIES));
                        personalInformationModel.setEnvironmentalAllergies(envAllergies);
                    }

                    String foodAllergies;
                    if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_FOODALLERGIES)))) {
                        foodAllergies = cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_FOODALLERGIES));
                        personalInformationModel.setFoodAllergies(foodAllergies);
                    }

                    String otherAllergies;
                    if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_OTHERALLERGIES)))) {
                        otherAllergies = cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_OTHERALLERGIES));
                        personalInformationModel.setOtherAllergies(otherAllergies);
                    }

                    String primaryCarePhysicianName;
                    if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_PRIMARYCAREPHYS)))) {
                        primaryCarePhysicianName = cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_PRIMARYCAREPHYS));
                        personalInformationModel.setPrimaryCarePhysicianName(primaryCarePhysicianName);
                    }

                    String primaryCarePhysicianPhone;
                    if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_PHYSICIANPHONE)))) {
                        primaryCarePhysicianPhone = cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_PHYSICIANPHONE));
                        personalInformationModel.setPrimaryCarePhysicianPhone(primaryCarePhysicianPhone);
                    }

                    String physician;
                    if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_OTHERPHYSICIAN)))) {
                        physician = cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_OTHERPHYSICIAN));
                        personalInformationModel.setOtherPhysician(physician);
                    }

                    String physiicianPhone;
                    if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_OTHERPHYSPHONE)))) {
                        physiicianPhone = cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_OTHERPHYSPHONE));
                        personalInformationModel.setOtherPhysicianPhone(physiicianPhone);
                    }
                    String pharmacyName;
                    if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_PHARMACYNAME)))) {
                        pharmacyName = cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_PHARMACYNAME));
                        personalInformationModel.setPharmacyName(pharmacyName);
                    }

                    String pharmacyPhone;
                    if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_PHARMACYPHONE)))) {
                        pharmacyPhone = cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_PHARMACYPHONE));
                        personalInformationModel.setPharmacyPhone(pharmacyPhone);
                    }

                    String emergencyContactName;
                    if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_EMERGENCYCONTACTNAME)))) {
                        emergencyContactName = cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_EMERGENCYCONTACTNAME));
                        personalInformationModel.setEmergencyContactName(emergencyContactName);
                    }

                    String emergencyContactPhone;
                    if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_EMERGENCYCONTACTPHONE)))) {
                        emergencyContactPhone = cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_EMERGENCYCONTACTPHONE));
                        personalInformationModel.setEmergencyContactPhone(emergencyContactPhone);
                    }

                    String lastFluShot;
                    if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_LASTFLUSHOT)))) {
                        lastFluShot = cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_LASTFLUSHOT));
                        personalInformationModel.setLastFluShot(lastFluShot);
                    }

                    String lastPneumoniaShot;
                    if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_LASTPNUEMONIASHOT)))) {
                        lastPneumoniaShot = cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_LASTPNUEMONIASHOT));
                        personalInformationModel.setLastPneumoniaShot(lastPneumoniaShot);
                    }

                    String lastTetusShot;
                    if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_LASTTETANUSSHOT)))) {
                        lastTetusShot = cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_LASTTETANUSSHOT));
                        personalInformationModel.setLastTetanusShot(lastTetusShot);
                    }

                    String medications;
                    if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_MEDICATIONS)))) {
                        medications = cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_MEDICATIONS));
                        personalInformationModel.setMadications(medications);
                    }

                    String other;
                    if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_OTHER)))) {
                        other = cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_OTHER));
                        personalInformationModel.setOther(other);
                    }

                    // The model is added even when all its text fields were skipped, so the list
                    // has one entry per row.
                    list.add(personalInformationModel);
                } while (cursor.moveToNext());

                tmpPersionalInformationList = list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return tmpPersionalInformationList;
    }

    /**
     * Unlike getPersonalInformationData, every column is passed to its setter exactly as read, so
     * null or empty values in the row reach the model. The list holds one model for each row with
     * that _id and is null when none match or the query fails.
     */
    public ArrayList<PersonalInformationModel> getPersonalInformationDataByID(long id) {
        Cursor cursor = null;

        ArrayList<PersonalInformationModel> tmpPersionalInformationList = null;
        try {
            // The long id is placed straight into the selection text; for example, 7 gives _id=7.
            cursor = mSqLiteDatabase.query(MY_DATA_TBL, new String[]{"*"}, MY_DATA_TBL_ID + "=" + id, null, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                ArrayList<PersonalInformationModel> list = new ArrayList<>();
                cursor.moveToFirst();
                do {
                    PersonalInformationModel personalInformationModel = new PersonalInformationModel();
                    personalInformationModel.setId(cursor.getInt(cursor.getColumnIndex(MY_DATA_TBL_ID)));
                    personalInformationModel.setName(cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_NAME)));
                    personalInformationModel.setGender(cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_GENDER)));
                    personalInformationModel.setDateofBirth(cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_DOB)));
                    personalInformationModel.setAddress(cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_ADDRESS)));
                    personalInformationModel.setPhoneNumber(cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_PHONE)));
                    personalInformationModel.setBloodType(cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_BLOODTYPE)));
                    personalInformationModel.setDrugAllergies(cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_DRUGALLERGIES)));
                    personalInformationModel.setEnvironmentalAllergies(cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_ENVALLERGIES)));
                    personalInformationModel.setFoodAllergies(cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_FOODALLERGIES)));
                    personalInformationModel.setOtherAllergies(cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_OTHERALLERGIES)));
                    personalInformationModel.setPrimaryCarePhysicianName(cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_PRIMARYCAREPHYS)));
                    personalInformationModel.setPrimaryCarePhysicianPhone(cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_PHYSICIANPHONE)));
                    personalInformationModel.setOtherPhysician(cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_OTHERPHYSICIAN)));
                    personalInformationModel.setOtherPhysicianPhone(cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_OTHERPHYSPHONE)));
                    personalInformationModel.setPharmacyName(cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_PHARMACYNAME)));
                    personalInformationModel.setPharmacyPhone(cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_PHARMACYPHONE)));
                    personalInformationModel.setEmergencyContactName(cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_EMERGENCYCONTACTNAME)));
                    personalInformationModel.setEmergencyContactPhone(cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_EMERGENCYCONTACTPHONE)));
                    personalInformationModel.setLastFluShot(cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_LASTFLUSHOT)));
                    personalInformationModel.setLastPneumoniaShot(cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_LASTPNUEMONIASHOT)));
                    personalInformationModel.setLastTetanusShot(cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_LASTTETANUSSHOT)));
                    personalInformationModel.setMadications(cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_MEDICATIONS)));
                    personalInformationModel.setOther(cursor.getString(cursor.getColumnIndex(MY_DATA_TBL_OTHER)));
                    list.add(personalInformationModel);
                } while (cursor.moveToNext());

                tmpPersionalInformationList = list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return tmpPersionalInformationList;
    }

}
