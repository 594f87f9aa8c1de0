/*
 * Walks the labour checklist screens as a logged-in user would, against the server held by
 * serverRule. Screens are chained by open, which takes the intent the previous activity started,
 * checks its target class and builds that activity through setup; ServerRule.await then waits for
 * the screen's loaded data before assertions. row finds an item's row in a sticky list by
 * scrolling until it is laid out, and entry reads a user's checklist entry from the store by item
 * name, so most tests check both the screen and the server's rows after each action. Several tests
 * seed or change store JSON objects directly before opening a screen, relying on the server
 * reading those same objects.
 */
package com.zenmelin.aplusbabies.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zenmelin.aplusbabies.Dialogs.DatePickerDialog;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.ServerRule;
import com.zenmelin.aplusbabies.Vo.UserExpectantPocketListVo;
import com.zenmelin.aplusbabies.Widget.stickylistheaders.StickyListHeadersListView;
import com.zenmelin.aplusbabies.share.ShareHelper;
import com.zenmelin.aplusbabies.util.FileUtils;
import com.zenmelin.aplusbabies.util.StoragePaths;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The labour checklist as a logged-in user meets it from the discovery tab: the checklist home,
 * choosing items on the bill and generating the checklist for a due date, checking items, adding
 * an own item with a brand, memos, one's own checklist with its comments and its picture to share,
 * and another user's checklist, against the API server.
 */
@RunWith(RobolectricTestRunner.class)
public class ChecklistTest {

    /**
     * JUnit creates a new ChecklistTest instance for each test method, so each test runs under its
     * own ServerRule instance.
     */
    @Rule
    public final ServerRule serverRule = new ServerRule();

    /**
     * The class check makes a wrong next screen fail with a clear class mismatch instead of a
     * later cast or lookup error.
     */
    private static <T extends Activity> T open(Class<T> type, Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static ExpectantActivity openHome() throws Exception {
        // Starts from the discovery tab as MainTest opens it, so the main window has loaded its
        // data before the checklist home opens.
        return openHome(MainTest.openDiscovery());
    }

    /** The checklist home, opened from the discovery tab's first cell. */
    static ExpectantActivity openHome(MainActivity main) throws Exception {
        GridView grid = (GridView) main.findViewById(R.id.gv_dis);
        // The click passes the first cell's view and the adapter's id for position 0, as a real
        // tap on that cell would.
        grid.performItemClick(grid.getChildAt(0), 0, grid.getAdapter().getItemId(0));
        ExpectantActivity home = open(ExpectantActivity.class, main);
        // homePage is set once the home's data has arrived; callers read it right after.
        ServerRule.await(() -> home.homePage != null);
        return home;
    }

    /** The bill, opened by the home's invitation to create a checklist. */
    private static ExpectantBillActivity openBill() throws Exception {
        return openBill(openHome());
    }

    private static ExpectantBillActivity openBill(ExpectantActivity home) throws Exception {
        ListView list = home.listView;
        // The invite button sits in the first row after the list's header views.
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.tv_expectant_invite_create).performClick();
        ExpectantBillActivity bill = open(ExpectantBillActivity.class, home);
        ServerRule.await(() -> bill.adapter != null);
        return bill;
    }

    /** The row view of the sticky list showing the named item, scrolled to when off the screen. */
    private static View row(StickyListHeadersListView list, int nameId, String name) {
        // The sticky list wraps a plain ListView, which holds the rows and their positions.
        ListView rows = list.getWrappedList();
        // Each pass checks the rows currently laid out for the name, then moves the selection one
        // row down and idles the main looper so layout runs; after as many passes as there are
        // rows it gives up with an AssertionError.
        for (int first = 0; first < rows.getCount(); first++) {
            for (int i = 0; i < rows.getChildCount(); i++) {
                TextView text = (TextView) rows.getChildAt(i).findViewById(nameId);
                // contentEquals compares with the CharSequence getText returns, whatever its type.
                if (text != null && name.contentEquals(text.getText())) {
                    return rows.getChildAt(i);
                }
            }
            rows.setSelection(first + 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("no row " + name);
    }

    private static int position(StickyListHeadersListView list, View row) {
        // The position counts within the wrapped ListView, so it can be handed to that list's
        // performItemClick.
        return list.getWrappedList().getPositionForView(row);
    }

    private JSONObject entry(int userId, String name) {
        // Each of the user's entries names its item by itemId; the item's name is looked up in
        // checklistItems and the first entry whose item has that name is returned, or null if none
        // does.
        for (JSONObject entry : serverRule.server.store.select("checklistEntries", "userId", userId)) {
            if (name.equals(serverRule.server.store.find("checklistItems", entry.optInt("itemId")).optString("name"))) {
                return entry;
            }
        }
        return null;
    }

    @Test
    public void generatingAChecklistForADueDateShowsItsCategories() throws Exception {
        // The first baby's birthday is set two months ahead, in seconds as a string, so the
        // generator offers that date.
        Calendar due = Calendar.getInstance();
        due.add(Calendar.MONTH, 2);
        serverRule.server.store.find("users", 1).getJSONArray("babies").getJSONObject(0)
                .put("birthday", "" + due.getTimeInMillis() / 1000);
        ExpectantActivity home = openHome();
        // Waits until the babies cache file is written, since the generator reads the baby's date
        // from it later.
        ServerRule.await(() -> !FileUtils.readCacheData(home, "babies_info.txt").isEmpty());
        // No checklist of the user's yet, and user 2's among the hot ones.
        assertFalse(home.homePage.myLabour.isCreate);
        assertEquals(1, home.homePage.hotLabour.results.size());
        assertEquals(2, home.homePage.hotLabour.results.get(0).userId);
        ExpectantBillActivity bill = openBill(home);
        // Every listed item, grouped under its three categories.
        assertEquals(4, bill.adapter.getCount());
        assertEquals("妈妈用品", bill.adapter.getPocket(0).listItem.category);
        assertEquals(bill.adapter.getHeaderId(0), bill.adapter.getHeaderId(1));
        assertTrue(bill.adapter.getHeaderId(2) != bill.adapter.getHeaderId(1));

        bill.findViewById(R.id.tv_expectant_bill_save).performClick();
        ExpectantGeneratorActivity generator = open(ExpectantGeneratorActivity.class, bill);
        // It offers the baby's date, which the main window cached.
        assertEquals(String.format("%tF", due), ((TextView) generator.findViewById(R.id.tv_expectant_gen_date)).getText().toString());
        generator.findViewById(R.id.rl_expectant_gen_edit_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) generator.getSupportFragmentManager().findFragmentByTag("datepicker");
        // The next year, picked on the year wheel along with month 3.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        ((NumberPicker) picker.getView().findViewById(R.id.np_date_picker_year)).setValue(year);
        ((NumberPicker) picker.getView().findViewById(R.id.np_date_picker_month)).setValue(3);
        // The generator asks for a month: the day stays the baby's.
        int day = due.get(Calendar.DATE);
        picker.getView().findViewById(R.id.tv_date_picker_confirm).performClick();
        // The screen shows the month and day unpadded, while the stored date is checked padded
        // below; with day 5 the screen reads "<year>-3-5" and formatDate gives "<year>-03-05".
        assertEquals(year + "-3-" + day, ((TextView) generator.findViewById(R.id.tv_expectant_gen_date)).getText().toString());

        generator.findViewById(R.id.rl_expectant_gen_edit_hospital).performClick();
        Dialog hospitals = ShadowDialog.getLatestDialog();
        assertTrue(hospitals.isShowing());
        // Confirms the hospital wheel at its first value without turning it.
        hospitals.findViewById(R.id.tv_single_wheel_sure).performClick();
        generator.findViewById(R.id.tv_expectant_gen_save).performClick();
        // The generator finishes once the save succeeds; waiting on that ensures the checklist is
        // stored before it is read.
        ServerRule.await(() -> generator.isFinishing());

        // findBy returns the first checklist whose userId is 1.
        JSONObject checklist = serverRule.server.store.findBy("checklists", "userId", 1);
        assertTrue(checklist.optBoolean("finished"));
        assertEquals(String.format("%d-03-%02d", year, day), com.zenmelin.aplusbabies.util.CommonUtils.formatDate(checklist.optString("dateOfLabour")));
        // Without a stored location the generator offers 北京 朝阳, and the first of its hospitals.
        assertEquals("北京", checklist.optString("state"));
        assertEquals("北京妇产医院", checklist.optString("hospital"));
        MyExpectantActivity mine = open(MyExpectantActivity.class, generator);
        ServerRule.await(() -> mine.adapter != null);
        // The new checklist screen groups the items under the same three categories the bill
        // showed.
        assertEquals(3, mine.adapter.getCategoryCount());
    }

    /** The user's finished checklist, opened from the header the home shows once it is created. */
    private MyExpectantActivity openMine(long dateOfLabour) throws Exception {
        ExpectantActivity home = openHome();
        JSONObject checklist = serverRule.server.store.findBy("checklists", "userId", 1);
        // Marks user 1's stored checklist finished, with a due date and place, then sends the
        // broadcast so the home reloads and shows its header for the user's own checklist.
        checklist.put("finished", true).put("dateOfLabour", String.valueOf(dateOfLabour)).put("state", "上海").put("city", "徐汇区");
        home.sendBroadcast(new Intent("broadcast_user_expectant_created"));
        ServerRule.await(() -> home.homePage.myLabour.isCreate);
        ((ViewGroup) home.listView.getChildAt(0)).getChildAt(0).performClick();
        MyExpectantActivity mine = open(MyExpectantActivity.class, home);
        ServerRule.await(() -> mine.adapter != null);
        return mine;
    }

    @Test
    public void checkingAnItemReachesTheServerAndTheBill() throws Exception {
        MyExpectantActivity mine = openMine(1780000000);
        // Finds the item's row first, scrolling as needed, then its checkbox, so the click lands
        // on the row that shows this item.
        CheckBox box = (CheckBox) row(mine.listView, R.id.tv_my_expectant_name, "产褥垫").findViewById(R.id.cb_my_expectant_item);
        assertFalse(box.isChecked());
        box.performClick();
        // The box shows what the server's answer says, with a toast for a checked item.
        ServerRule.await(() -> "已准备好该物品".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(entry(1, "产褥垫").optBoolean("checked"));
        assertTrue(box.isChecked());

        // The list as the server now gives it, on the screen's next resume.
        MyExpectantActivity again = Robolectric.buildActivity(MyExpectantActivity.class,
                new Intent().putExtra("intent_key_expectant_id", mine.expectantId)).setup().get();
        ServerRule.await(() -> again.adapter != null);
        CheckBox shown = (CheckBox) row(again.listView, R.id.tv_my_expectant_name, "产褥垫").findViewById(R.id.cb_my_expectant_item);
        assertTrue(shown.isChecked());
        // The first pocket is the item whose box was just ticked, so its model flag can be watched
        // as the second click unticks it.
        UserExpectantPocketListVo.UserExpectantPocket pocket = again.adapter.getPocket(0);
        assertEquals("产褥垫", pocket.listItem.name);
        shown.performClick();
        // The model's checked flag turning false is awaited, then the store and the box are
        // checked.
        ServerRule.await(() -> !pocket.checked);
        assertFalse(entry(1, "产褥垫").optBoolean("checked"));
        assertFalse(shown.isChecked());
    }

    @Test
    public void anItemNameWithQuotesIsSentAsTyped() throws Exception {
        addItem("\"小\"湿巾");
        // The stored quantity is the typed 3 with a unit suffix.
        assertEquals("3个", entry(1, "\"小\"湿巾").optString("quantity"));
    }

    /** Adds an item of quantity 3 to the first category from the bill and returns the item list. */
    private static AddItemActivity addItem(String name) throws Exception {
        ExpectantBillActivity bill = openBill();
        // The plus button on the row of 产褥垫 opens the add-item screen for that item's category,
        // which holds two items.
        row(((StickyListHeadersListView) bill.findViewById(R.id.eslv_expectant_bill)), R.id.tv_expectant_name, "产褥垫").findViewById(R.id.iv_header_plus).performClick();
        AddItemActivity items = open(AddItemActivity.class, bill);
        assertEquals(2, items.adapter.getCount());
        // The title's right button opens the dialog for a new item.
        items.findViewById(R.id.tv_title_right).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_add_item_dialog_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.et_add_item_dialog_quantity)).setText("3");
        dialog.findViewById(R.id.tv_dialog_add_item_confirm).performClick();
        // Three items once the new one is saved, and the dialog is closed.
        ServerRule.await(() -> items.adapter.getCount() == 3);
        assertFalse(dialog.isShowing());
        return items;
    }

    @Test
    public void addingAnItemWithABrand() throws Exception {
        AddItemActivity items = addItem("湿巾");
        JSONObject added = entry(1, "湿巾");
        assertTrue(added.optBoolean("selected"));
        assertEquals("3个", added.optString("quantity"));
        // The new item is at position 2, and its id is the id of the entry stored for it.
        assertEquals(added.optInt("id"), items.adapter.getPocket(2).id);

        ListView list = (ListView) items.findViewById(R.id.lv_add_item);
        list.performItemClick(null, 2, 2);
        ItemDetailActivity detail = open(ItemDetailActivity.class, items);
        detail.findViewById(R.id.rl_item_detail_header_remark_parent).performClick();
        Intent toRemark = shadowOf(detail).getNextStartedActivity();
        RemarkActivity remark = Robolectric.buildActivity(RemarkActivity.class, toRemark).setup().get();
        ServerRule.await(() -> remark.brandData != null);
        // The brand chip tagged "+" opens the screen for adding a brand.
        remark.findViewById(R.id.ll_brand).findViewWithTag("+").performClick();
        Intent toBrand = shadowOf(remark).getNextStartedActivity();
        AddBrandActivity brand = Robolectric.buildActivity(AddBrandActivity.class, toBrand).setup().get();
        ((EditText) brand.findViewById(R.id.et_add_brand_input)).setText("全棉时代");
        brand.findViewById(R.id.tv_title_right).performClick();
        ServerRule.await(() -> brand.isFinishing());
        // Adding the brand already stores it on the item's entry, before the remark screen is
        // saved.
        assertEquals("全棉时代", entry(1, "湿巾").optString("brand"));

        // The brand screen's result is handed to the remark screen by hand, as the two screens
        // were built separately; the new brand then appears as a chip tagged with its name.
        shadowOf(remark).receiveResult(toBrand, shadowOf(brand).getResultCode(), shadowOf(brand).getResultIntent());
        assertNotNull(remark.findViewById(R.id.ll_brand).findViewWithTag("全棉时代"));
        remark.findViewById(R.id.tv_expectant_title_save).performClick();
        ServerRule.await(() -> remark.isFinishing());
        assertEquals("全棉时代", entry(1, "湿巾").optString("brand"));
        // The remark screen's result goes back to the detail screen the same way, which then shows
        // the brand.
        shadowOf(detail).receiveResult(toRemark, shadowOf(remark).getResultCode(), shadowOf(remark).getResultIntent());
        TextView shownBrand = (TextView) detail.findViewById(R.id.tv_item_detail_header_brand);
        assertEquals(View.VISIBLE, shownBrand.getVisibility());
        assertEquals("全棉时代", shownBrand.getText().toString());
    }

    @Test
    public void aMemoOnAnItem() throws Exception {
        ExpectantBillActivity bill = openBill();
        StickyListHeadersListView list = (StickyListHeadersListView) bill.findViewById(R.id.eslv_expectant_bill);
        View row = row(list, R.id.tv_expectant_name, "产褥垫");
        // The click uses the row's position in the wrapped list, so the detail screen opens for
        // that item.
        list.getWrappedList().performItemClick(row, position(list, row), 0);
        ItemDetailActivity detail = open(ItemDetailActivity.class, bill);
        // The other users' memos on the item: user 2's.
        ServerRule.await(() -> detail.remarkAdapter.getCount() == 1);
        assertEquals("1人分享了心得", detail.remarkCountText.getText().toString());

        detail.findViewById(R.id.rl_item_detail_header_remark_parent).performClick();
        Intent toRemark = shadowOf(detail).getNextStartedActivity();
        RemarkActivity remark = Robolectric.buildActivity(RemarkActivity.class, toRemark).setup().get();
        ServerRule.await(() -> remark.brandData != null);
        remark.memoEdit.setText("备两包，夜里换得勤");
        // A brand chip is picked by its tag, which is the brand's name.
        remark.findViewById(R.id.ll_brand).findViewWithTag("好孩子").performClick();
        remark.findViewById(R.id.tv_expectant_title_save).performClick();
        ServerRule.await(() -> remark.isFinishing());
        JSONObject mine = entry(1, "产褥垫");
        assertEquals("备两包，夜里换得勤", mine.optString("memos"));
        assertEquals("好孩子", mine.optString("brand"));

        // Delivering the remark screen's result updates the detail screen's remark text without a
        // reload.
        shadowOf(detail).receiveResult(toRemark, shadowOf(remark).getResultCode(), shadowOf(remark).getResultIntent());
        assertEquals("备两包，夜里换得勤", ((TextView) detail.findViewById(R.id.tv_item_detail_header_remark)).getText().toString());

        // Opened again from the bill, the detail shows the remark and brand the server holds.
        list.getWrappedList().performItemClick(row, position(list, row), 0);
        ItemDetailActivity again = open(ItemDetailActivity.class, bill);
        TextView shown = (TextView) again.findViewById(R.id.tv_item_detail_header_remark);
        ServerRule.await(() -> "备两包，夜里换得勤".equals(shown.getText().toString()));
        assertEquals("好孩子", ((TextView) again.findViewById(R.id.tv_item_detail_header_brand)).getText().toString());
    }

    @Test
    public void everyProvinceOfTheLocationPickerHasAHospital() throws Exception {
        ExpectantBillActivity bill = openBill();
        bill.findViewById(R.id.tv_expectant_bill_save).performClick();
        ExpectantGeneratorActivity generator = open(ExpectantGeneratorActivity.class, bill);
        // The regex takes each province's name attribute from the picker's asset file.
        Matcher provinces = Pattern.compile("<province name=\"([^\"]+)\"")
                .matcher(FileUtils.readStream(generator.getAssets().open("province_data.xml")));
        while (provinces.find()) {
            // Each province is chosen with an empty city; the hospital picker must still open for
            // it.
            new CitySelectedListener(generator).onLocationSelected(provinces.group(1), "");
            generator.findViewById(R.id.rl_expectant_gen_edit_hospital).performClick();
            assertTrue(provinces.group(1), ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    @Test
    public void editingTheDueDateKeepsItsDayWithinTheChosenMonth() throws Exception {
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        Calendar due = Calendar.getInstance();
        // clear() zeroes every field, so the date is exactly midnight on January 31 of next year.
        due.clear();
        due.set(year, Calendar.JANUARY, 31);
        // Passed in seconds, the unit the store's dateOfLabour holds.
        MyExpectantActivity mine = openMine(due.getTimeInMillis() / 1000);
        mine.findViewById(R.id.iv_my_expectant_edit).performClick();
        ExpectantGeneratorActivity generator = open(ExpectantGeneratorActivity.class, mine);
        assertEquals(year + "-01-31", ((TextView) generator.findViewById(R.id.tv_expectant_gen_date)).getText().toString());

        generator.findViewById(R.id.rl_expectant_gen_edit_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) generator.getSupportFragmentManager().findFragmentByTag("datepicker");
        NumberPicker years = (NumberPicker) picker.getView().findViewById(R.id.np_date_picker_year);
        // The due date's year and the next one only.
        assertEquals(year, years.getMinValue());
        assertEquals(year + 1, years.getMaxValue());
        ((NumberPicker) picker.getView().findViewById(R.id.np_date_picker_month)).setValue(2);
        // setValue tells no listener, as a turn of the wheel does.
        picker.onValueChange(null, 1, 2);
        picker.getView().findViewById(R.id.tv_date_picker_confirm).performClick();
        // Moving January 31 to February keeps the day within February: the expected day is
        // February's last day of that year, 28 or 29, taken from getActualMaximum.
        due.set(year, Calendar.FEBRUARY, 1);
        int lastDay = due.getActualMaximum(Calendar.DAY_OF_MONTH);
        assertEquals(year + "-2-" + lastDay, ((TextView) generator.findViewById(R.id.tv_expectant_gen_date)).getText().toString());

        generator.findViewById(R.id.tv_expectant_gen_save).performClick();
        ServerRule.await(() -> generator.isFinishing());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        JSONObject checklist = serverRule.server.store.findBy("checklists", "userId", 1);
        // The stored date is checked padded, as formatDate gives it.
        assertEquals(String.format("%d-02-%02d", year, lastDay),
                com.zenmelin.aplusbabies.util.CommonUtils.formatDate(checklist.optString("dateOfLabour")));
        // Editing opens no new checklist screen, and the place stays.
        assertEquals(null, shadowOf(generator).getNextStartedActivity());
        assertEquals("徐汇区", checklist.optString("city"));
    }

    @Test
    public void aCategoryWithNothingChosenKeepsOnePlaceholderRowOnTheBill() throws Exception {
        ExpectantBillActivity bill = openBill();
        StickyListHeadersListView list = (StickyListHeadersListView) bill.findViewById(R.id.eslv_expectant_bill);
        row(list, R.id.tv_expectant_name, "产褥垫").findViewById(R.id.iv_header_plus).performClick();
        AddItemActivity items = open(AddItemActivity.class, bill);
        ListView rows = (ListView) items.findViewById(R.id.lv_add_item);
        // Both items of the first category start ticked; unticking both leaves that category with
        // nothing chosen.
        for (int i = 0; i < 2; i++) {
            CheckBox box = (CheckBox) rows.getChildAt(i).findViewById(R.id.cb_add_item_checkbox);
            assertTrue(box.isChecked());
            box.performClick();
        }
        // Both entries must be unselected on the server before the bill is reopened.
        ServerRule.await(() -> !entry(1, "产褥垫").optBoolean("selected") && !entry(1, "哺乳文胸").optBoolean("selected"));

        // A new bill from the same intent loads the selection from the server.
        ExpectantBillActivity again = Robolectric.buildActivity(ExpectantBillActivity.class, bill.getIntent()).setup().get();
        ServerRule.await(() -> again.adapter != null);
        // The category's placeholder, then the two other categories' items.
        assertEquals(3, again.adapter.getCount());
        assertEquals("妈妈用品", again.adapter.getPocket(0).listItem.category);
        assertFalse(again.adapter.getPocket(0).selected);
        StickyListHeadersListView shown = (StickyListHeadersListView) again.findViewById(R.id.eslv_expectant_bill);
        View placeholder = shown.getWrappedList().getChildAt(0);
        assertEquals(View.VISIBLE, placeholder.findViewById(R.id.tv_expectant_bill_null).getVisibility());
        // Tapping the placeholder gives a toast and starts no screen.
        shown.getWrappedList().performItemClick(placeholder, 0, 0);
        assertEquals("暂未添加该类物品", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void onlyAnItemOfTheUsersOwnCanBeDeleted() throws Exception {
        ExpectantActivity home = openHome();
        // An item of the user's own, type 0 with userId 1, chosen in the user's checklist.
        JSONObject item = serverRule.server.store.insert("checklistItems", new JSONObject().put("type", 0)
                .put("userId", 1).put("category", "妈妈用品").put("name", "湿巾").put("quantity", "3个"));
        int checklistId = serverRule.server.store.findBy("checklists", "userId", 1).optInt("id");
        serverRule.server.store.insert("checklistEntries", new JSONObject().put("checklistId", checklistId)
                .put("userId", 1).put("itemId", item.optInt("id")).put("selected", true).put("quantity", "3个"));
        // And one of user 2's own, which the user took over.
        JSONObject bag = serverRule.server.store.insert("checklistItems", new JSONObject().put("type", 0)
                .put("userId", 2).put("category", "妈妈用品").put("name", "待产收纳袋").put("quantity", "1个"));
        // The same item of user 2 gets an entry for user 1 in user 1's checklist and one for user
        // 2 in checklist 1, so user 1 has taken it over.
        for (int user = 1; user <= 2; user++) {
            serverRule.server.store.insert("checklistEntries", new JSONObject().put("checklistId", user == 1 ? checklistId : 1)
                    .put("userId", user).put("itemId", bag.optInt("id")).put("selected", true).put("quantity", "1个"));
        }
        ExpectantBillActivity bill = openBill(home);
        StickyListHeadersListView list = (StickyListHeadersListView) bill.findViewById(R.id.eslv_expectant_bill);
        row(list, R.id.tv_expectant_name, "产褥垫").findViewById(R.id.iv_header_plus).performClick();
        AddItemActivity items = open(AddItemActivity.class, bill);
        ListView rows = (ListView) items.findViewById(R.id.lv_add_item);
        // Four rows: the two listed items, then the user's own item and the one taken over.
        assertEquals(4, items.adapter.getCount());

        // A listed item offers no deletion.
        Dialog before = ShadowDialog.getLatestDialog();
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
        assertEquals(before, ShadowDialog.getLatestDialog());
        // Deletes row 3, then row 2, from the bottom so the earlier row keeps its position; after
        // each, the count drops to that position, from 4 to 3 to 2.
        for (int position = 3; position >= 2; position--) {
            rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(position), position, position);
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_single_line_tips).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_confirm_confirm).performClick();
            // Copied into a local so the lambda can use the current position.
            int left = position;
            ServerRule.await(() -> items.adapter.getCount() == left);
        }
        assertEquals(null, entry(1, "湿巾"));
        // The user's own item goes from checklistItems as well as from the user's entries.
        assertEquals(null, serverRule.server.store.find("checklistItems", item.optInt("id")));
        // The item taken over stays in its owner's checklist.
        assertEquals(null, entry(1, "待产收纳袋"));
        // The taken-over item is still listed second in user 2's checklist.
        assertEquals("待产收纳袋", openOthers(home).adapter.getPockets().get(1).listItem.name);
    }

    @Test
    public void myChecklistListsTheServersItemsAndACommentPostedOnIt() throws Exception {
        MyExpectantActivity mine = openMine(1780000000);
        // The four listed items the new checklist chose, grouped by category.
        assertEquals(4, mine.adapter.getCount());
        assertEquals("哺乳文胸", mine.adapter.getPocket(1).listItem.name);
        assertEquals("身份证和医保卡", mine.adapter.getPocket(3).listItem.name);

        mine.findViewById(R.id.rl_my_expectant_comment).performClick();
        ExpectantCommActivity comments = open(ExpectantCommActivity.class, mine);
        // The comments screen opens empty and says so with a toast.
        ServerRule.await(() -> "暂无评论".equals(ShadowToast.getTextOfLatestToast()));
        comments.inputView.setText("照着清单买，省心");
        comments.findViewById(R.id.iv_expectant_comm_send).performClick();
        ServerRule.await(() -> comments.adapter != null);
        JSONObject stored = serverRule.server.store.findBy("comments", "content", "照着清单买，省心");
        // The comment is stored with itemType 51, as the helper below also uses for checklist
        // comments, on this checklist's id.
        assertEquals(51, stored.optInt("itemType"));
        assertEquals(mine.expectantId, stored.optInt("postId"));
        // The list shows the stored comment at index 0, with its server id.
        assertEquals(stored.optInt("id"), comments.adapter.getComment(0).id);
        // One's own comment tells nobody.
        assertEquals(3, serverRule.server.store.table("notifications").length());
        // The checklist hears of it and lists it under its items.
        TextView count = (TextView) mine.findViewById(R.id.tv_my_expectant_commcount);
        ServerRule.await(() -> "1".contentEquals(count.getText()));
        assertEquals("照着清单买，省心", ((TextView) mine.listView.getWrappedList().findViewById(R.id.tv_post_comm_content)).getText().toString());
    }

    private static Dialog awaitShareDialog(Dialog before) throws Exception {
        // Waits for a dialog other than the given one that has the share button, since the picture
        // is drawn before the dialog opens.
        ServerRule.await(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_wechat_friends) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void sharingMyChecklistMakesAPictureOfTheList() throws Exception {
        MyExpectantActivity mine = openMine(1780000000);
        File picture = new File(StoragePaths.expectantPath());
        // Deleting the picture first means a file found after the share was drawn by this share.
        picture.delete();
        mine.findViewById(R.id.iv_my_expectant_share).performClick();
        Dialog dialog = awaitShareDialog(null);
        Bitmap shot = BitmapFactory.decodeFile(picture.getPath());
        // As wide as the list, and longer than the screen shows it: the whole list is drawn.
        assertEquals(mine.listView.getWidth(), shot.getWidth());
        assertTrue(shot.getHeight() > mine.listView.getHeight() + mine.listView.getWrappedList().getChildAt(0).getHeight());
        dialog.findViewById(R.id.tv_share_wechat_friends).performClick();
        List<Bundle> shares = ShareHelper.getSocialService().getShares();
        Bundle share = shares.get(shares.size() - 1);
        // The share carries the saved picture's path and an image of the same height.
        assertEquals(picture.getPath(), share.getString("imagePath"));
        assertEquals(shot.getHeight(), ((Bitmap) share.getParcelable("image")).getHeight());

        // A second share sends the saved picture again rather than drawing the list anew.
        FileUtils.saveJpeg(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), picture.getPath());
        mine.findViewById(R.id.iv_my_expectant_share).performClick();
        awaitShareDialog(dialog).findViewById(R.id.tv_share_wechat_friends).performClick();
        shares = ShareHelper.getSocialService().getShares();
        assertEquals(10, ((Bitmap) shares.get(shares.size() - 1).getParcelable("image")).getWidth());
    }

    /** The hot checklist of the seed's user 2, opened from the checklist home. */
    private static OthersExpectantActivity openOthers(ExpectantActivity home) throws Exception {
        View cell = null;
        // Scans the home list's rows for the left hot-checklist cell that has a tag, stopping at
        // the first found; with none, the click below throws a NullPointerException.
        for (int i = 0; cell == null && i < home.listView.getChildCount(); i++) {
            View left = home.listView.getChildAt(i).findViewById(R.id.rl_hot_expectant_item_left);
            cell = left != null && left.getTag() != null ? left : null;
        }
        cell.performClick();
        OthersExpectantActivity others = open(OthersExpectantActivity.class, home);
        ServerRule.await(() -> others.pocketListVo != null);
        return others;
    }

    @Test
    public void anotherUsersChecklistOpensReadOnlyAndLendsItsItemsAndShowsItsMemos() throws Exception {
        ExpectantActivity home = openHome();
        // The user has not chosen the nappies yet.
        JSONObject nappies = entry(1, "纸尿裤 NB码");
        // Changes user 1's stored entry in place, so the server reports the nappies as not chosen
        // when the other checklist opens.
        nappies.put("selected", false);
        OthersExpectantActivity others = openOthers(home);
        assertEquals("乐乐爸爸的待产包", others.titleView.getText().toString());
        // Opening the checklist is expected to have raised its view count to 13.
        assertEquals(13, serverRule.server.store.find("checklists", 1).optInt("viewCount"));
        // User 2's chosen items; the unchosen bra goes, as its category has a chosen item.
        List<UserExpectantPocketListVo.UserExpectantPocket> shown = others.adapter.getPockets();
        assertEquals(3, shown.size());
        assertEquals("纸尿裤 NB码", shown.get(1).listItem.name);
        // No box to tick: only the items the user lacks can be copied.
        View row = row(others.listView, R.id.tv_others_expectant_item_name, "纸尿裤 NB码");
        assertEquals(null, row.findViewById(R.id.cb_my_expectant_item));
        ImageView copy = (ImageView) row.findViewById(R.id.iv_others_expectant_item_copy);
        assertEquals(View.VISIBLE, copy.getVisibility());
        // The item user 1 already has chosen shows no copy button, while the unchosen nappies show
        // one.
        assertEquals(View.INVISIBLE, row(others.listView, R.id.tv_others_expectant_item_name, "产褥垫").findViewById(R.id.iv_others_expectant_item_copy).getVisibility());
        copy.performClick();
        // The copy marks user 1's own entry chosen in the store, then its button hides.
        ServerRule.await(() -> nappies.optBoolean("selected"));
        ServerRule.await(() -> copy.getVisibility() == View.INVISIBLE);

        // Sharing draws it too, with the owner's header.
        new File(StoragePaths.expectantPath()).delete();
        others.findViewById(R.id.iv_others_expectant_share).performClick();
        awaitShareDialog(null);
        // Drawn picture is as wide as the list.
        assertEquals(others.listView.getWidth(), BitmapFactory.decodeFile(StoragePaths.expectantPath()).getWidth());

        // A chosen item opens its details.
        others.listView.getWrappedList().performItemClick(row, others.listView.getWrappedList().getPositionForView(row), 0);
        ItemDetailActivity detail = open(ItemDetailActivity.class, others);
        // The detail screen receives the item as a serialized pocket under this extra.
        assertEquals("纸尿裤 NB码", ((UserExpectantPocketListVo.UserExpectantPocket) detail.getIntent().getSerializableExtra("intent_key_item_detail")).listItem.name);
        // Its memos are read though the entry is another user's: the owner's (a brand) is listed.
        ServerRule.await(() -> detail.remarkAdapter.getCount() == 1);
        assertEquals("1人分享了心得", detail.remarkCountText.getText().toString());
        assertEquals("乐乐爸爸", detail.remarkAdapter.getMemos(0).userdisplayName);
        // The viewer's own remark stays the viewer's: none, and not the owner's brand.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_item_detail_header_brand).getVisibility());
        // One written there is saved on the viewer's own entry of the item.
        detail.findViewById(R.id.rl_item_detail_header_remark_parent).performClick();
        RemarkActivity remark = open(RemarkActivity.class, detail);
        ServerRule.await(() -> remark.brandData != null);
        remark.memoEdit.setText("夜里换得勤");
        remark.findViewById(R.id.tv_expectant_title_save).performClick();
        ServerRule.await(() -> remark.isFinishing());
        // The viewer's memo and the owner's memo are joined with a space; the trailing space shows
        // the owner's entry has no memo.
        assertEquals("夜里换得勤 ", nappies.optString("memos") + " " + entry(2, "纸尿裤 NB码").optString("memos"));
    }

    /**
     * Inserts a top-level comment of type 51 on checklist 1, user 2's checklist, written by the
     * given user.
     */
    private JSONObject commentOnUser2sChecklist(int userId, String content) throws Exception {
        return serverRule.server.store.insert("comments", new JSONObject().put("itemType", 51).put("postId", 1)
                .put("parentId", 0).put("userId", userId).put("content", content).put("createTime", "1765020000"));
    }

    @Test
    public void tappingACommentUnderAnotherUsersChecklistRepliesToIt() throws Exception {
        ExpectantActivity home = openHome();
        JSONObject seen = commentOnUser2sChecklist(3, "医院要的证件我也是这么备的");
        OthersExpectantActivity others = openOthers(home);
        // The checklist lists its comments in a footer, which appears only once they load.
        ServerRule.await(() -> others.listView.getWrappedList().findViewById(R.id.ll_expectant_pocket_comment_parent) != null);
        ViewGroup footer = (ViewGroup) others.listView.getWrappedList().findViewById(R.id.ll_expectant_pocket_comment_parent);
        assertEquals("医院要的证件我也是这么备的",
                ((TextView) footer.getChildAt(0).findViewById(R.id.tv_post_comm_content)).getText().toString());
        footer.getChildAt(0).performClick();
        ExpectantCommActivity comments = open(ExpectantCommActivity.class, others);
        // Tapping the footer's comment opens the comments screen with that comment as the reply
        // target.
        ServerRule.await(() -> comments.replyTarget != null);
        assertEquals(seen.optInt("id"), comments.replyTarget.id);
        comments.inputView.setText("谢谢提醒");
        comments.findViewById(R.id.iv_expectant_comm_send).performClick();
        ServerRule.await(() -> comments.adapter.getCount() == 2);
        JSONObject reply = serverRule.server.store.findBy("comments", "content", "谢谢提醒");
        assertEquals(seen.optInt("id"), reply.optInt("parentId"));
        assertEquals(1, reply.optInt("postId"));
        // The user replied to and the checklist's owner are told.
        JSONObject replied = serverRule.server.store.findBy("notifications", "userId", 3);
        // Type, postType, postId and relatedId are joined into one string; the notification to
        // user 3 points at checklist 1 and the reply's id.
        assertEquals("100 51 1 " + reply.optInt("id"), replied.optInt("type") + " " + replied.optInt("postType") + " "
                + replied.optInt("postId") + " " + replied.optInt("relatedId"));
        // The notification of type 101 goes to user 2, the checklist's owner.
        assertEquals(2, serverRule.server.store.findBy("notifications", "type", 101).optInt("userId"));
        // The reply is sent: the next comment is a plain one again.
        assertEquals(null, comments.replyTarget);
    }

    @Test
    public void deletingAnItemFromMyChecklist() throws Exception {
        MyExpectantActivity mine = openMine(1780000000);
        View row = row(mine.listView, R.id.tv_my_expectant_name, "哺乳文胸");
        ListView rows = mine.listView.getWrappedList();
        int position = rows.getPositionForView(row);
        // The header row above the items offers no deletion.
        assertFalse(rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0));
        rows.getOnItemLongClickListener().onItemLongClick(rows, row, position, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_single_line_tips).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_confirm_confirm).performClick();
        ServerRule.await(() -> mine.adapter.getCount() == 3);
        assertFalse(entry(1, "哺乳文胸").optBoolean("selected"));
        // The item stays in the screen's loaded list, only unselected, while the adapter drops it
        // from the rows.
        assertFalse(mine.pocketListVo.checkList.get(1).selected);
        assertEquals("产褥垫", mine.adapter.getPocket(0).listItem.name);
    }

    @Test
    public void onlyOnesOwnCommentOnAChecklistCanBeDeleted() throws Exception {
        // Logs in without opening the main window, since the comments screen is built directly.
        ServerRule.logIn();
        JSONObject seen = commentOnUser2sChecklist(3, "医院要的证件我也是这么备的");
        JSONObject own = commentOnUser2sChecklist(1, "收藏了");
        ExpectantCommActivity comments = Robolectric.buildActivity(ExpectantCommActivity.class,
                new Intent().putExtra("key_expectant_id", 1)).setup().get();
        ServerRule.await(() -> comments.adapter != null);
        ListView list = (ListView) comments.findViewById(R.id.lv_expectant_comm);
        // One's own comment is listed first.
        assertEquals(own.optInt("id"), comments.adapter.getComment(0).id);
        Dialog before = ShadowDialog.getLatestDialog();
        // A long click on the other user's comment at row 1 opens no dialog.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        assertEquals(before, ShadowDialog.getLatestDialog());
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_single_line_tips).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_confirm_confirm).performClick();
        ServerRule.await(() -> comments.adapter.getCount() == 1);
        assertEquals(null, serverRule.server.store.find("comments", own.optInt("id")));
        assertEquals(seen.optInt("id"), comments.adapter.getComment(0).id);
    }
}
