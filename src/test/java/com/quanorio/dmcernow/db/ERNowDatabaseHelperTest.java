/*
 * Robolectric checks of ERNowDatabaseHelper against the database the app ships: hospital lookup by
 * list order, guide rows that point at real asset pages, and insert, update, read and delete of
 * profiles in tblMyData. Each test takes the helper from the application. Profiles are written
 * with raw column names such as Name and Gender, so renaming a column breaks these tests.
 */
package com.quanorio.dmcernow.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.quanorio.dmcernow.DMCERNowApp;
import com.quanorio.dmcernow.model.EmergencyeMediGuideModel;
import com.quanorio.dmcernow.model.HospitalInfoModel;
import com.quanorio.dmcernow.model.PersonalInformationModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ERNowDatabaseHelperTest {

    private final DMCERNowApp app = (DMCERNowApp) RuntimeEnvironment.getApplication();
    private final ERNowDatabaseHelper db = app.getDatabase();

    /**
     * Inserts a profile with only the Name column set and returns the new row id.
     */
    private long insert(String name) {
        ContentValues values = new ContentValues();
        values.put("Name", name);
        return db.insertRecord("tblMyData", values);
    }

    /**
     * Keeps the helper's order, so list equality also checks ordering.
     */
    private static List<String> names(List<PersonalInformationModel> profiles) {
        List<String> names = new ArrayList<>();
        for (PersonalInformationModel profile : profiles) {
            names.add(profile.getName());
        }
        return names;
    }

    @Test
    public void hospitalIsFoundByItsListOrder() {
        HospitalInfoModel hospital = db.getSelectHospitalInfo(1);
        // The expected values come from the shipped data, and the coordinates are compared as
        // strings.
        assertEquals("DMC Michigan", hospital.getHospitalName());
        assertEquals("42.3539", hospital.getLatitude());
        assertEquals("-83.0568", hospital.getLongitude());

        // A list order with no hospital gives null instead of throwing. The ER list relies on this
        // to know where to stop.
        assertNull(db.getSelectHospitalInfo(99));
    }

    @Test
    public void everyGuideHasATitleAndAnHtmlPageInAssets() throws Exception {
        ArrayList<EmergencyeMediGuideModel> guides = db.getEmrgMediGuideList();
        assertFalse(guides.isEmpty());
        for (EmergencyeMediGuideModel guide : guides) {
            assertFalse(guide.getMediGuideTitle().isEmpty());
            // A missing page makes open throw and fails the test, and reading one byte also rules
            // out an empty file.
            try (InputStream page = app.getAssets().open(guide.getMediGuideHtmlName())) {
                assertTrue(guide.getMediGuideHtmlName(), page.read() >= 0);
            }
        }
    }

    @Test
    public void profileIsInsertedUpdatedAndReadBackById() {
        long id = insert("Ann");
        assertTrue(id > 0);
        ContentValues update = new ContentValues();
        update.put("Gender", "F");
        // The update sets only Gender, so Name must survive from the insert.
        db.updateMyProfileView(id, update);

        List<PersonalInformationModel> read = db.getPersonalInformationDataByID(id);
        assertEquals(1, read.size());
        assertEquals(id, read.get(0).getId());
        assertEquals("Ann", read.get(0).getName());
        assertEquals("F", read.get(0).getGender());
    }

    @Test
    public void deleteByNameRemovesOnlyThatName() {
        insert("Ann");
        insert("Bob");
        db.deleteRecordFromPersonalData("Ann");
        // This assumes the shipped table has no profiles of its own, since the list must hold Bob
        // alone.
        assertEquals(List.of("Bob"), names(db.getPersonalInformationData()));
    }

    @Test
    public void listLeavesEmptyFieldsUnsetWhileReadByIdKeepsTheRow() {
        ContentValues values = new ContentValues();
        values.put("Name", "Ann");
        values.put("Gender", "");
        long id = db.insertRecord("tblMyData", values);

        // get(0) assumes this is the only profile in the table.
        PersonalInformationModel listed = db.getPersonalInformationData().get(0);
        assertEquals("Ann", listed.getName());
        // The list read leaves an empty column unset, so the gender comes back null.
        assertNull(listed.getGender());

        PersonalInformationModel byId = db.getPersonalInformationDataByID(id).get(0);
        // The read by id keeps the stored empty string, but a column that was never written is
        // still null.
        assertEquals("", byId.getGender());
        assertNull(byId.getDateofBirth());
    }
}
