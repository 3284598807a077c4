/*
 * Tests the web form page, the rights lists, the rights submit menu and the approval lists by
 * opening each screen over the stub BackendServer and reading its rows, the URL its WebView loaded
 * and the parameters of the last request to a path. Screens that build their menu from the user's
 * grants get them first through grantMenus. Web pages are checked two ways: by the URL the page
 * loaded, built with h5, and by the intent a link or row starts, reduced by page to a single "type
 * formType oid optype" string. Lists that load asynchronously are read through rowsOnceLoaded,
 * which polls until the expected number of titled rows shows.
 */
package cn.valsavel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.valsavel.app.application.MyApplication;
import cn.valsavel.app.contacts.subfunctions.approval.ApprovalDetailActivity;
import cn.valsavel.app.contacts.subfunctions.approval.ApprovalListActivity;
import cn.valsavel.app.contacts.subfunctions.approval.LEMyApprovalListActivity;
import cn.valsavel.app.contacts.subfunctions.approval.StartApprovalListActivity;
import cn.valsavel.app.contacts.subfunctions.submit.LERightsSubmitSubActivity;
import cn.valsavel.app.contacts.subfunctions.submit.RightsSubmitHomeActivity;
import cn.valsavel.app.home.HomeFragment;
import cn.valsavel.app.login.LoginActivity;
import cn.valsavel.app.model.LERightsListAllSubModel;
import cn.valsavel.app.web.BaseWebActivity;
import cn.valsavel.app.web.VPPDFReadActivity;
import cn.valsavel.app.workshop.GeneralListActivity;
import cn.valsavel.app.workshop.LERightsSubDetailActivity;
import cn.valsavel.app.workshop.RightsListAllActivity;
import cn.valsavel.stub.server.BackendServer;
import cn.valsavel.utils.baseactivity.GJBaseActivity;
import cn.valsavel.utils.util.MyUtil;
import cn.valsavel.utils.view.popview.VPOAFilterListView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The web page, the rights lists, the rights submit menu, the approvals. */
public class RightsTest extends AppHost {

    /** The menu ids of the signed-in user, kept as the app keeps them (nothing in the app fetches them). */
    private static void grantMenus(String... ids) {
        // The set replaces any earlier grant, so each call lists every menu the test needs, and
        // duplicates collapse.
        MyApplication.getInstance().menuSet = new HashSet<>(Arrays.asList(ids));
        MyApplication.getInstance().saveMenu();
    }

    private static GJBaseActivity open(Intent intent) {
        // The cast fails with ClassCastException if the intent opens a screen that is not a
        // GJBaseActivity.
        return (GJBaseActivity) start(intent);
    }

    private static RecyclerView list(View parent) {
        return laid(parent.findViewById(R.id.list_lv));
    }

    private static RecyclerView list(Activity a) {
        return laid(a.findViewById(R.id.list_lv));
    }

    /** The title_tv text of each row shown (an empty list shows none). */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Only the list's current children are read, so rows not laid out are not counted.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title_tv);
            // Rows without a title_tv, such as headers or empty views, are skipped rather than
            // added as blanks.
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    private static List<String> rowsOnceLoaded(Activity a, int count) {
        // The list is fetched and laid out again on each poll, so rows that arrive later are
        // counted.
        waitUntil(() -> titles(list(a)).size() == count);
        return titles(list(a));
    }

    /** Pulls up for the next page, once the last pull has settled. */
    private static void loadMore(Activity a) {
        RefreshLayout refresh = a.findViewById(R.id.refresh_layout);
        // The condition starts the pull itself. It is retried until the layout is idle and
        // autoLoadMore accepts it, so a pull still in flight does not swallow the request.
        waitUntil(() -> refresh.getState() == RefreshState.None && refresh.autoLoadMore());
    }

    /** The title bar's right button (GJTitleView adds the back button, the title, then it). */
    private static TextView rightButton(GJBaseActivity a) {
        // Index 2 relies on the child order given above; a change to GJTitleView's order would
        // break this.
        return (TextView) a.title_view.getChildAt(2);
    }

    private static String urlOf(Activity web) {
        // The shadow WebView records the last URL passed to loadUrl, and gives null if nothing was
        // loaded, as one of the tests relies on.
        return shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    private static String h5(String page) {
        // The page already carries its own query, so the token is joined with "&". For example,
        // h5("article?type=10&oid=n1") gives URL + "h5/article?type=10&oid=n1&token=" plus the
        // stored token.
        return BackendServer.URL + "h5/" + page + "&token=" + MyUtil.getUserBeanInDb().access_token;
    }

    /** The web page an intent opens: "type formType oid optype". */
    private static String page(Intent i) {
        assertEquals(BaseWebActivity.class.getName(), i.getComponent().getClassName());
        // Missing string extras print as "null" and missing ints as 0. For example, type 2001,
        // formType "36", oid "F1" and optype 12 give "2001 36 F1 12".
        return i.getIntExtra("type", 0) + " " + i.getStringExtra("formType") + " " + i.getStringExtra("oid") + " " + i.getIntExtra("optype", 0);
    }

    private static Map<String, String> lastParams(String path) {
        return BackendServer.start().lastRequest(path).params();
    }

    @Test
    public void webPageLoadsItsFormAndFollowsThePageLinks() {
        FragmentActivity main = (FragmentActivity) loginAs("zhangwei", "123456");
        // The home page keeps the user's department tree on MyApplication.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commitNow();
        // The wait ensures the department tree is loaded before the page opens, since the town,
        // village and region in the URL below come from it.
        waitUntil(() -> MyApplication.getInstance().departmentModel != null);

        // Type 5001 with formType "250", oid "z1" and optype 2 gives the 整改落实 title and a URL made
        // of the form path, the fixed os and ver, optype and the department names.
        MyUtil.jumpToDetailWithType(main, 5001, "250", "z1", 2);
        GJBaseActivity web = (GJBaseActivity) next();
        assertEquals("整改落实", web.getActivityTitle());
        assertEquals(h5("power-list?type=250&oid=z1") + "&os=2&ver=1.1.2&optype=2&zid=&town=西兴街道&village=城东水务站"
                + "&region=滨江区&nid=&status=&userId=", urlOf(web));

        // The page's file input: the file chosen in the chooser goes back to the page.
        WebView view = web.findViewById(R.id.web_view);
        // The array holds the URIs the page's callback receives, so the test can read them after
        // the chooser returns.
        Uri[][] chosen = new Uri[1][];
        // The file chooser params are passed as null.
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, uris -> chosen[0] = uris, null);
        ShadowActivity.IntentForResult chooser;
        // Other activities started for result are skipped until the chooser intent shows up.
        do {
            chooser = shadowOf(web).getNextStartedActivityForResult();
        } while (!Intent.ACTION_CHOOSER.equals(chooser.intent.getAction()));
        // Returning RESULT_OK with a data URI hands that URI to the page's callback.
        shadowOf(web).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        assertEquals("content://media/1", chosen[0][0].toString());

        WebViewClient client = shadowOf(view).getWebViewClient();
        // Links to the server's own h5 pages are not overridden; the WebView loads them itself.
        assertFalse(client.shouldOverrideUrlLoading(view, BackendServer.URL + "h5/next"));
        client.shouldOverrideUrlLoading(view, "gjapp://open?type=300&oid=F1");
        assertEquals("2001 36 F1 12", page(started()));
        client.shouldOverrideUrlLoading(view, "gjapp://open?type=325&oid=F3");
        assertEquals("2002 37 F3 12", page(started()));
        // 330 and 320 open the approval record of the dispatch / fund record.
        client.shouldOverrideUrlLoading(view, "gjapp://open?type=330&oid=pg1");
        // Type 330 with oid pg1 opens approval 10001 under the record's id a1, not the link's oid,
        // and adds status "3".
        Intent oa = started();
        assertEquals("10001 39 a1 2", page(oa));
        assertEquals("3", oa.getStringExtra("status"));
        client.shouldOverrideUrlLoading(view, "gjapp://open?type=320&oid=dz1");
        assertEquals("10004 42 a3 2", page(started()));
        // A done link with type 200 shows 操作成功 and finishes the page.
        assertEquals("操作成功", toastOf(() -> client.shouldOverrideUrlLoading(view, "gjapp://done?type=200")));
        assertTrue(web.isFinishing());
    }

    @Test
    public void expiredLinkLeadsToLoginAndPagesThenAskForIt() {
        Activity main = loginAs("zhangwei", "123456");
        // A null oid leaves oid empty in the URL, as the next assertion shows.
        MyUtil.jumpToDetailWithType(main, 2001, "36", null, 1);
        Activity web = next();
        // No department tree loaded: the names are left empty.
        assertEquals(h5("power-list?type=36&oid=") + "&os=2&ver=1.1.2&optype=1&zid=&town=&village=&region=&nid=&status=&userId=", urlOf(web));
        WebView view = web.findViewById(R.id.web_view);
        // A link with type 403 opens LoginActivity with type 403 and clears the application's
        // isLogin.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "gjapp://x?type=403");
        Activity login = next();
        assertEquals(403, login.getIntent().getIntExtra("type", 0));
        assertFalse(MyApplication.getInstance().isLogin);

        // Once logged out, opening a page starts the web screen and then LoginActivity with type
        // 200, and the web view loads no URL.
        MyUtil.jumpToDetailWithType(main, 2001, "36", null, 1);
        Activity again = next();
        Activity login2 = next();
        assertEquals(LoginActivity.class, login2.getClass());
        assertEquals(200, login2.getIntent().getIntExtra("type", 0));
        assertNull(urlOf(again));
    }

    @Test
    public void newsOpenAsArticlePdfOrTheirOwnUrl() {
        Activity main = loginAs("zhangwei", "123456");
        // The news list shows two rows.
        Activity news = open(new Intent(main, GeneralListActivity.class).putExtra("type", 1001).putExtra("location", 200));
        assertEquals(Arrays.asList("城东污水处理厂提标改造工程顺利通过验收", "全区水务系统开展安全生产月活动"), rowsOnceLoaded(news, 2));
        // A news row opens an article page titled by the row, loading the article page with type
        // 10 and oid n1.
        list(news).getChildAt(0).performClick();
        GJBaseActivity article = (GJBaseActivity) next();
        assertEquals("城东污水处理厂提标改造工程顺利通过验收", article.getActivityTitle());
        assertEquals(h5("article?type=10&oid=n1"), urlOf(article));

        LERightsListAllSubModel pdf = new LERightsListAllSubModel("运行管理规范");
        pdf.appType = 10;
        pdf.name = "3";
        pdf.file = "files/rules.pdf";
        // With name "3" and a file path, the page loads the bundled pdf.js viewer, pointed at the
        // backend URL joined with the file path.
        MyUtil.jumpToNewsDetail(main, pdf);
        assertEquals("file:///android_asset/pdf_js/web/viewer.html?file=" + BackendServer.URL + "files/rules.pdf", urlOf(next()));
        LERightsListAllSubModel link = new LERightsListAllSubModel("外部通知");
        link.appType = 10;
        link.url = "http://127.0.0.1:18080/h5/notice";
        // With a url set and no name, the url is loaded as it is.
        MyUtil.jumpToNewsDetail(main, link);
        assertEquals(link.url, urlOf(next()));
    }

    @Test
    public void rightsListShowsSectionsPagesAndOpensRecordsAndTheirFlow() {
        Activity main = loginAs("zhangwei", "123456");
        // Type 3000 opens the 三资管理 overview.
        GJBaseActivity all = open(new Intent(main, RightsListAllActivity.class).putExtra("type", 3000));
        assertEquals("三资管理", all.getActivityTitle());
        // The wait also covers the fourth section's own nested list, so the nested reads below see
        // loaded rows.
        waitUntil(() -> list(all).getChildCount() == 4 && titles(list(list(all).getChildAt(3))).size() == 5);
        RecyclerView sections = list(all);
        assertEquals(Arrays.asList("财务收支", "资产管理", "资源管理", "整改落实"), titles(sections));
        // All four sections come from one map request with type2s "1,2,3,250".
        assertEquals("1,2,3,250", lastParams("business/public-manage/commonFormBase/map").get("type2s"));
        // Each section holds its own list_lv, read through list(View).
        assertEquals(Arrays.asList("资产名称：城东站二层办公用房", "资产名称：1号鼓风机"), titles(list(sections.getChildAt(1))));
        assertEquals("二沉池出水堰清洁不到位整改", titles(list(sections.getChildAt(3))).get(0));

        // 更多: the whole list, page by page; a row opens its record.
        sections.getChildAt(3).findViewById(R.id.more_tv).performClick();
        GJBaseActivity more = (GJBaseActivity) next();
        assertEquals("整改落实", more.getActivityTitle());
        // The first page has ten rows; one pull loads an eleventh, and tapping it opens record z11
        // in mode 2.
        rowsOnceLoaded(more, 10);
        loadMore(more);
        assertEquals("厂区监控盲区补点整改", rowsOnceLoaded(more, 11).get(10));
        list(more).getChildAt(10).performClick();
        assertEquals("5001 250 z11 2", page(started()));

        // A record whose flow has passed steps offers 查看流程, which lists them.
        list(list(all).getChildAt(1)).getChildAt(1).performClick();
        GJBaseActivity form = (GJBaseActivity) next();
        assertEquals(h5("power-list?type=202&oid=F5") + "&os=2&ver=1.1.2&optype=2&zid=&town=&village=&region=&nid=&status=&userId=", urlOf(form));
        // The right button appears only after the record's flow has loaded, hence the wait.
        waitUntil(() -> rightButton(form).getVisibility() == View.VISIBLE);
        assertEquals("查看流程", rightButton(form).getText().toString());
        rightButton(form).performClick();
        Activity flow = next();
        assertEquals(LERightsSubDetailActivity.class, flow.getClass());
        assertEquals(Arrays.asList("资产登记"), titles(list(flow)));
        list(flow).getChildAt(0).performClick();
        // A flow step opens its own form: type 3021, formType 221, oid F5-1 and optype 12.
        assertEquals("3021 221 F5-1 12", page(started()));
    }

    @Test
    public void rightsSubmitHomeListsGrantedMenusOpensClosesAndOpensForms() {
        Activity main = loginAs("zhangwei", "123456");
        // Five menu ids are granted; the home shows two groups with four entries between them.
        grantMenus("m3001", "m3002", "m5001", "m4001", "m10001");
        GJBaseActivity home = open(new Intent(main, RightsSubmitHomeActivity.class));
        RecyclerView groups = list(home);
        assertEquals(Arrays.asList("三资管理", "便民服务"), titles(groups));
        assertEquals(Arrays.asList("财务收支", "资产管理", "整改落实"), titles(list(groups.getChildAt(0))));
        assertEquals(Arrays.asList("证明开具"), titles(list(groups.getChildAt(1))));

        // 收起 closes every group; a group's bar opens it again.
        assertEquals("收起", rightButton(home).getText().toString());
        // After 收起 the list is read again: the first group's button reads 展开 and the second
        // group's nested list is gone.
        rightButton(home).performClick();
        groups = list(home);
        assertEquals("展开", ((TextView) groups.getChildAt(0).findViewById(R.id.more_tv)).getText().toString());
        assertEquals(View.GONE, groups.getChildAt(1).findViewById(R.id.list_lv).getVisibility());
        // Tapping a group's title bar opens only that group again.
        groups.getChildAt(0).findViewById(R.id.title_bg_layout).performClick();
        assertEquals("收起", ((TextView) groups.getChildAt(0).findViewById(R.id.more_tv)).getText().toString());
        assertEquals(View.VISIBLE, groups.getChildAt(0).findViewById(R.id.list_lv).getVisibility());

        list(list(home).getChildAt(0)).getChildAt(0).performClick();
        // A menu entry opens a new form with no oid and optype 1.
        assertEquals("3001 201 null 1", page(started()));
        // 资产管理 has sub-forms: the first opens its form, the others their list.
        list(list(home).getChildAt(0)).getChildAt(1).performClick();
        Activity sub = next();
        assertEquals(LERightsSubmitSubActivity.class, sub.getClass());
        assertEquals(Arrays.asList("资产登记", "资产处置"), titles(list(sub)));
        list(sub).getChildAt(0).performClick();
        assertEquals("3021 221 null 1", page(started()));
        list(sub).getChildAt(1).performClick();
        Activity disposals = next();
        assertEquals(GeneralListActivity.class, disposals.getClass());
        // lastRequest gives null until the list has made its request, so the test waits before
        // reading the parameters.
        waitUntil(() -> BackendServer.start().lastRequest("business/public-manage/commonFormBase/szzcList") != null);
        // The disposal list asks szzcList with type2 "22".
        assertEquals("22", lastParams("business/public-manage/commonFormBase/szzcList").get("type2"));
    }

    @Test
    public void startApprovalListsGrantedFlowsAndOpensFormOrApprovals() {
        Activity main = loginAs("lina", "admin888");
        grantMenus("m10001", "m10002", "m10004", "m2001", "m3001");
        GJBaseActivity start = open(new Intent(main, StartApprovalListActivity.class));
        // The start list is a flat run of seven titles; row 1, 派工单申请, opens a new form 10001 with
        // formType 39.
        assertEquals(Arrays.asList("用工管理", "派工单申请", "用工支出申请", "资金管理", "大额资金使用申请表", "请示批复", "请求批复"),
                titles(list(start)));
        list(start).getChildAt(1).performClick();
        assertEquals("10001 39 null 1", page(started()));

        // With type 1 the same list is titled 选择流程, and row 1 opens ApprovalListActivity for
        // flowId flow_pgd instead of the form.
        GJBaseActivity choose = open(new Intent(main, StartApprovalListActivity.class).putExtra("type", 1));
        assertEquals("选择流程", choose.getActivityTitle());
        list(choose).getChildAt(1).performClick();
        GJBaseActivity approvals = (GJBaseActivity) next();
        assertEquals(ApprovalListActivity.class, approvals.getClass());
        assertEquals("flow_pgd", approvals.getIntent().getStringExtra("flowId"));
        // 待审批, page by page, then 已审批.
        assertEquals("进水泵房检修派工", rowsOnceLoaded(approvals, 10).get(0));
        // Pending approvals are requested with auditorMarkList "1,2,3".
        assertEquals("1,2,3", lastParams("business/api-a/business/myExamineList").get("auditorMarkList"));
        loadMore(approvals);
        assertEquals("污泥外运临时用工支出", rowsOnceLoaded(approvals, 11).get(10));
        RefreshLayout refresh = approvals.findViewById(R.id.refresh_layout);
        // The wait lets the load-more finish before switching tab, so the switch's own load is not
        // mixed with it.
        waitUntil(() -> refresh.getState() == RefreshState.None);
        ((ViewGroup) approvals.findViewById(R.id.segment)).getChildAt(1).performClick();
        // Segment child 1 shows the approved list: one row.
        assertEquals(Arrays.asList("鼓风机大修资金"), rowsOnceLoaded(approvals, 1));

        // Type 3 gives the OA审批记录 list with one row.
        GJBaseActivity records = open(new Intent(main, ApprovalListActivity.class).putExtra("type", 3));
        assertEquals("OA审批记录", records.getActivityTitle());
        assertEquals(Arrays.asList("鼓风机大修资金"), rowsOnceLoaded(records, 1));
        GJBaseActivity audits = open(new Intent(main, ApprovalListActivity.class).putExtra("type", 2));
        assertEquals("小微权力清单数据审核", audits.getActivityTitle());
        // Without this wait, rowsOnceLoaded(audits, 0) would pass at once, before anything had
        // loaded.
        waitUntil(() -> BackendServer.start().lastRequest("business/public-manage/commonFormBase/myExamineList") != null);
        assertEquals(0, rowsOnceLoaded(audits, 0).size());
    }

    @Test
    public void mySubmittedApprovalsFilterByFlowAndShowRightsForms() {
        Activity main = loginAs("zhangwei", "123456");
        GJBaseActivity mine = open(new Intent(main, LEMyApprovalListActivity.class).putExtra("type", 1));
        // Type 1 lists the two approvals this user submitted.
        assertEquals(Arrays.asList("进水泵房检修派工", "临时用工支出"), rowsOnceLoaded(mine, 2));
        assertEquals("筛选", rightButton(mine).getText().toString());
        // 筛选 shows filter_view listing four flows; picking row 1 hides it and reloads with
        // flowName 用工支出申请, leaving one row.
        rightButton(mine).performClick();
        View filter = mine.findViewById(R.id.filter_view);
        assertEquals(View.VISIBLE, filter.getVisibility());
        RecyclerView flows = laid(mine.findViewById(R.id.filter_lv));
        assertEquals(Arrays.asList("派工单申请", "用工支出申请", "用工兑现申请", "大额资金使用申请表"), titles(flows));
        flows.getChildAt(1).performClick();
        assertEquals(View.GONE, filter.getVisibility());
        assertEquals(Arrays.asList("临时用工支出"), rowsOnceLoaded(mine, 1));
        assertEquals("用工支出申请", lastParams("business/api-a/business/mySubmitList").get("flowName"));

        // The rights forms I submitted, from the submit menu opened to look at flows (op 2).
        grantMenus("m3002");
        // With op 2 the submit home is titled 请选择查看流程, and an entry opens the forms this user
        // submitted rather than a new form.
        GJBaseActivity home = open(new Intent(main, RightsSubmitHomeActivity.class).putExtra("op", 2));
        assertEquals("请选择查看流程", home.getActivityTitle());
        list(list(home).getChildAt(0)).getChildAt(0).performClick();
        GJBaseActivity forms = (GJBaseActivity) next();
        assertEquals("我发起的小微权力清单", forms.getActivityTitle());
        assertEquals(Arrays.asList("城东站二层办公用房", "1号鼓风机"), rowsOnceLoaded(forms, 2));
        // subtitle_tv_4 shows each form's current state.
        assertEquals("当前状态：已通过", ((TextView) list(forms).getChildAt(0).findViewById(R.id.subtitle_tv_4)).getText().toString());

        // Type 5 is refused with the toast 数据有误.
        assertEquals("数据有误", toastOf(() -> open(new Intent(main, LEMyApprovalListActivity.class).putExtra("type", 5))));
        // These screens open with few or no extras and still set their titles.
        assertEquals("审批详情", open(new Intent(main, ApprovalDetailActivity.class)).getActivityTitle());
        assertEquals("文件预览", open(new Intent(main, VPPDFReadActivity.class).putExtra("url", BackendServer.URL + "files/rules.pdf")).getActivityTitle());
    }

    @Test
    public void filterListViewShowsItsTitleAndRowsAndTellsThePick() {
        VPOAFilterListView view = new VPOAFilterListView(RuntimeEnvironment.getApplication());
        // picked starts at -1, so the check fails if the callback never runs.
        int[] picked = {-1};
        // setAttributes takes the title, the row texts and a callback that receives the tapped
        // row's position; tapping row 1 reports 1.
        view.setAttributes("选择流程", Arrays.asList("派工单申请", "用工支出申请"), position -> picked[0] = position);
        assertEquals("选择流程", ((TextView) view.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(Arrays.asList("派工单申请", "用工支出申请"), titles(list(view)));
        list(view).getChildAt(1).performClick();
        assertEquals(1, picked[0]);
    }
}
