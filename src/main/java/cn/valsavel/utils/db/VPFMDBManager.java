/*
 * Keeps one SQLite database, copied from a bundled asset on the first run of each app version, and
 * answers menu and server queries on it. The server_info table names a default row. That row's
 * table_name and my_table_name choose which tables the rights and home-menu queries read; both
 * names are cached and dropped when the default changes. On any exception the query helpers print
 * it and return the rows read so far, so callers get a possibly empty list rather than an error.
 * Access goes through getInstance, which opens the database on its first call.
 */
package cn.valsavel.utils.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.valsavel.app.application.MyApplication;
import cn.valsavel.app.home.view.model.LERightsListAllModel;
import cn.valsavel.utils.db.model.MyHomeInfoModel;
import cn.valsavel.utils.db.model.ServerModel;
import cn.valsavel.utils.util.MyUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class VPFMDBManager {

    /**
     * Opened read-write once in initializeDB and kept open for the life of the singleton.
     */
    private SQLiteDatabase db;
    private static VPFMDBManager instance;
    private String rightsTableName;
    private String myTableName;

    private VPFMDBManager() {

    }

    /**
     * Synchronized so that concurrent first calls build and open only one instance.
     */
    public synchronized static VPFMDBManager getInstance() {
        if (instance == null) {
            instance = new VPFMDBManager();
            instance.initializeDB();
        }
        return instance;
    }

    // 首次运行当前版本时从assets复制数据库文件
    private void initializeDB() {
        Context context = MyApplication.getInstance();
        String dbName = context.getPackageName();
        String appVersion = MyUtil.getAppVersionName(context);
        long versionCode = MyUtil.getAppVersionInfo(context).versionCode;
        String fileDir = context.getDatabasePath(dbName).getPath();
        // The suffix is appended straight onto the database path for the package name, with no
        // separator, and carries both version name and code, so each new version gets a fresh
        // copy. For name 1.2 and code 12 the file ends in wu51.212.db. Copies made for earlier
        // versions are not removed here.
        String path = fileDir + "wu5" + appVersion + versionCode + ".db";
        File file = new File(path);
        if (!file.exists()) {
            // The output stream is opened before the asset, so if the asset fails to open an empty
            // file already exists, and the catch deletes it.
            try (FileOutputStream fos = new FileOutputStream(path);
                 InputStream is = context.getAssets().open("wu.sqlite")) {
                int len;
                byte[] buffer = new byte[1024];
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A partial copy goes, so that the next run copies again.
                file.delete();
            }

        }
        // Opened without create: a failed copy throws here rather than opening an empty database.
        db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
    }

    public String getRightsTableName() {
        // Read from the default server row and cached until the default changes. It needs a default
        // row to exist.
        if (rightsTableName == null) {
            ServerModel serverInfo = getDefaultServerInfo();
            rightsTableName = serverInfo.table_name;
        }
        return rightsTableName;
    }

    public String getMyTableName() {
        if (myTableName == null) {
            ServerModel serverInfo = getDefaultServerInfo();
            myTableName = serverInfo.my_table_name;
        }
        return myTableName;
    }

    public List<LERightsListAllModel> query( String[] columns,  String selection, String[] selectionArgs){
        List<LERightsListAllModel> result = new ArrayList<>();
        try {
            String table = getRightsTableName();
            // Runs against the default server's rights table, so the selection's columns must
            // exist there; with no orderBy, rows come back in SQLite's own order.
            Cursor cursor = db.query(table, columns, selection, selectionArgs, null, null, null);
            while (cursor.moveToNext()) {
                result.add(rightsModelWithCursor(cursor));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
    private List<LERightsListAllModel> rawQuery( String sql){
        List<LERightsListAllModel> result = new ArrayList<>();
        try {
            Cursor cursor = db.rawQuery( sql, null);
            while (cursor.moveToNext()) {
                result.add(rightsModelWithCursor(cursor));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private LERightsListAllModel rightsModelWithCursor(Cursor cursor) {
        LERightsListAllModel model = new LERightsListAllModel();
        model.title = cursor.getString(cursor.getColumnIndex("title"));
        model.icon = cursor.getString(cursor.getColumnIndex("icon"));
        // The row's app type is the model's type, and parent_type the app type of its section.
        model.type = cursor.getInt(cursor.getColumnIndex("app_type"));
        model.parent_type = cursor.getInt(cursor.getColumnIndex("parent_type"));
        model.level = cursor.getInt(cursor.getColumnIndex("level"));
        model.category = cursor.getString(cursor.getColumnIndex("category"));
        model.type1 = cursor.getString(cursor.getColumnIndex("type1"));
        model.type2 = cursor.getString(cursor.getColumnIndex("type2"));
        model.type2s = cursor.getString(cursor.getColumnIndex("type2s"));
        model.form_type = cursor.getString(cursor.getColumnIndex("form_type"));
        model.flow_id = cursor.getString(cursor.getColumnIndex("flow_id"));
        return model;
    }

    public List<ServerModel> queryServerInfos( String sql){
        List<ServerModel> result = new ArrayList<>();
        try {
            Cursor cursor = db.rawQuery( sql, null);
            while (cursor.moveToNext()) {
                ServerModel model = new ServerModel();
                model.sid = cursor.getInt(cursor.getColumnIndex("id"));
                model.server = cursor.getString(cursor.getColumnIndex("server"));
                // Any positive is_default counts as default.
                model.isDefault = cursor.getInt(cursor.getColumnIndex("is_default")) > 0;
                model.code = cursor.getString(cursor.getColumnIndex("code"));
                model.area = cursor.getString(cursor.getColumnIndex("area"));
                model.remark = cursor.getString(cursor.getColumnIndex("remark"));
                model.table_name = cursor.getString(cursor.getColumnIndex("table_name"));
                model.my_table_name = cursor.getString(cursor.getColumnIndex("my_table_name"));
                result.add(model);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public List<MyHomeInfoModel> queryMyHomeInfos( String sql){
        return queryMyHomeInfos(sql, null);
    }

    private List<MyHomeInfoModel> queryMyHomeInfos( String sql, String[] selectionArgs){
        List<MyHomeInfoModel> result = new ArrayList<>();
        try {
            Cursor cursor = db.rawQuery( sql, selectionArgs);
            while (cursor.moveToNext()) {
                MyHomeInfoModel model = new MyHomeInfoModel();
                model.mid = cursor.getInt(cursor.getColumnIndex("id"));
                model.title = cursor.getString(cursor.getColumnIndex("title"));
                model.menu_id = cursor.getString(cursor.getColumnIndex("menu_id"));
                model.icon = cursor.getString(cursor.getColumnIndex("icon"));
                model.fid = cursor.getInt(cursor.getColumnIndex("fid"));
                model.level = cursor.getInt(cursor.getColumnIndex("level"));
                model.parent_fid = cursor.getInt(cursor.getColumnIndex("parent_fid"));
                model.show = cursor.getInt(cursor.getColumnIndex("show"));
                model.show_order = cursor.getInt(cursor.getColumnIndex("show_order"));
                result.add(model);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }



    public List<LERightsListAllModel> getRightsHomeData() {
        String columns[] = new String[]{"*"};
        // Top-level, visible rows of three categories for the rights home screen.
        String selection = "(category = 'rights' or category = 'cunwu' or category = 'jiandu') and level = 1 and show = 1 ";
        return query(columns, selection, null);
    }

    public List<MyHomeInfoModel> getWorkShopHomeData() {
        String table = getRightsTableName();
        String sql = "SELECT * FROM "+ table +
                " WHERE level = 1 AND show = 1 " +
                "order by show_order asc ";
        return queryMyHomeInfos(sql);
    }

    public List<LERightsListAllModel> getModelsWithParentType(int parentType) {
        String columns[] = new String[]{"*"};
        // Children of a section: rows whose parent_type equals the section's app_type, which the
        // mapper stores in type and parent_type.
        String selection = "parent_type = " + parentType + " and show = 1 ";
        return query(columns, selection, null);
    }

    public LERightsListAllModel getModelWithType(int type) {
        String columns[] = new String[]{"*"};
        String selection = "app_type = " +type+ " and show = 1 ";
        // get(0) throws IndexOutOfBoundsException when no visible row has this app_type, including
        // when query caught an error and returned an empty list.
        return query(columns, selection, null).get(0);
    }
    public List<LERightsListAllModel> getModelsWithSql(String sql) {
        return rawQuery(sql);
    }
    public LERightsListAllModel getModelWithType1Type2(String type1, String type2) {
        String columns[] = new String[]{"*"};
        // Matches type2 against the type2s column, not type2, and only rows below level 1; both
        // strings are bound to ? as values. It throws like getModelWithType when nothing matches.
        String selection = "level > 1 and type1 = ? and type2s = ? and show = 1 ";
        return query(columns, selection, new String[]{type1, type2}).get(0);
    }

    public ServerModel getDefaultServerInfo() {
       String sql = "SELECT * FROM server_info WHERE `is_default` = 1 ";
        List<ServerModel> serverModels = queryServerInfos(sql);
        // Null when no row is flagged; when several are flagged, the first one returned wins.
        if (serverModels.size() > 0) {
            return serverModels.get(0);
        } else {
            return null;
        }
    }

    /**
     * Flags the matching row alone and drops the cached table names, so they are read again from
     * the new default.
     */
    public void setDefaultServerWithCode(String code) {
        String sql = "UPDATE server_info SET `is_default`= 1 WHERE code = ?";
        try {
            // Clearing every other row first and then flagging the match leaves exactly one
            // default when the code exists. If no row has this code, none stays default and
            // getDefaultServerInfo returns null. If either statement throws, the cached names keep
            // their old values.
            db.execSQL("UPDATE server_info SET `is_default`= 0 WHERE code != ?", new Object[]{code});
            db.execSQL(sql, new Object[]{code});
            rightsTableName = null;
            myTableName = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<MyHomeInfoModel> getMyHomeSectionModels(String menuIds) {
        String table = getMyTableName();
        List<String> ids = splitMenuIds(menuIds);
        // Selects section rows whose fid is the parent_fid of some row that has a given menu_id or
        // is shown. They are kept only with an even platform value and ordered by show_order; each
        // id is bound to its own placeholder.
        String sql = "SELECT * FROM "+table+" WHERE fid IN ( SELECT parent_fid FROM "+table+" WHERE menu_id IN ( "+ placeholders(ids.size()) +" ) OR show = 1 ) AND platform % 2 = 0  ORDER BY show_order ASC ";
        return queryMyHomeInfos(sql, ids.toArray(new String[0]));
    }

    public List<MyHomeInfoModel> getMyHomeInfoModelsWithParentId(int parentId, String menuIds) {
        String table = getMyTableName();
        List<String> ids = splitMenuIds(menuIds);
        // Children of parentId that have a given menu_id or are shown, with an even platform
        // value, ordered by show_order.
        String sql = "SELECT * FROM "+table+" WHERE parent_fid = "+parentId+"\tAND ( menu_id IN ( "+ placeholders(ids.size()) + " ) OR show = 1 ) AND platform % 2 = 0  ORDER BY show_order ASC ";
        return queryMyHomeInfos(sql, ids.toArray(new String[0]));
    }

    /**
     * Splits on commas, trims, unwraps one pair of matching single or double quotes, turns doubled
     * single quotes inside them into one, and drops empty entries. Example: 'a', "b" ,c,,
     * 'O''Neil' gives a, b, c and O'Neil. Null gives an empty list.
     */
    private static List<String> splitMenuIds(String menuIds) {
        List<String> ids = new ArrayList<>();
        if (menuIds == null) {
            return ids;
        }
        for (String part : menuIds.split(",")) {
            String id = part.trim();
            if (id.length() >= 2 && ((id.startsWith("'") && id.endsWith("'")) || (id.startsWith("\"") && id.endsWith("\"")))) {
                id = id.substring(1, id.length() - 1).replace("''", "'");
            }
            if (!id.isEmpty()) {
                ids.add(id);
            }
        }
        return ids;
    }

    /**
     * Builds count comma-separated placeholders: 3 gives "?, ?, ?" and 0 gives an empty string.
     */
    private static String placeholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(i == 0 ? "?" : ", ?");
        }
        return sb.toString();
    }

}
