/*
 * Stores price items and their categories in a local SQLite file and maps rows to PriceItem and
 * Category objects. SQLiteOpenHelper calls onCreate for a new file and onUpgrade when the stored
 * version is lower than DATABASE_VERSION. Each other method opens the database, runs one statement
 * or query, copies any results into new objects and closes the database before it returns. The
 * shared database field holds the connection only for the length of one such call. Callers pass
 * ids back in as they were read, either on the objects or as strings for the by-id lookups.
 */
package app.pricelist;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
    private SQLiteDatabase database;
    /**
     * Current item schema; a new file gets category_id and item_desc here directly, while older
     * files gain them from the ALTER statements in onUpgrade.
     */
    private String createPricelistSql =
            "CREATE TABLE pricelist (id\tINTEGER PRIMARY KEY AUTOINCREMENT,"
                    +"category_id INTEGER,"
                    +"item_id\tTEXT,"
                    +"product_name\tTEXT,"
                    +"item_desc TEXT,"
                    +"sale_price\t REAL,"
                    +"cost_price\t REAL)";

    /**
     * getCategoryNames reads category_name by position, so it must stay the second column after
     * category_id.
     */
    private String createCategorylistSql =
            "CREATE TABLE categorylist (category_id\tINTEGER PRIMARY KEY AUTOINCREMENT,"
            +"category_name\tTEXT,"
            +"active INTEGER)";

    /**
     * Seeds one category; on an empty table AUTOINCREMENT gives it category_id 1, and active stays
     * NULL.
     */
    String insertDefaultCategorySql = "Insert into categorylist (category_name) values ('Uncategorized')";

    private String addCategoryIdColumnSql = "Alter table pricelist add column category_id INTEGER";
    private String addItemDescColumnSql = "Alter table pricelist add column item_desc TEXT";

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored number on the next open;
     * each new step needs its own oldVersion check there.
     */
    private static final int DATABASE_VERSION = 5;
    public DatabaseHelper(Context context) {
            super(context, "cash_pv.db", null, DATABASE_VERSION);
        }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only for a file that does not exist yet, so it builds the version 5 schema at once
        // and onUpgrade never sees such a file.
        db.execSQL(createPricelistSql);
        db.execSQL(createCategorylistSql);
        db.execSQL(insertDefaultCategorySql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // schemas before version 5 lack the item_desc column
        if(oldVersion < 5){
            try {
                db.execSQL(addItemDescColumnSql);
            }catch (SQLiteException e) {
                // The failure is logged instead of thrown, so the upgrade still finishes and the
                // new version is recorded, for example when the column already exists.
                Log.w("ContentValues", "Altering pricelist: " + e.getMessage());
            }
        }

        // schemas before version 4 lack the category table and column
        if(oldVersion < 4){
            try {
                // All three statements share one try, so if creating the table fails, the column
                // and the default row are skipped too.
                db.execSQL(createCategorylistSql);
                db.execSQL(addCategoryIdColumnSql);
                db.execSQL(insertDefaultCategorySql);
            }
            catch(SQLiteException e) {
                Log.w("ContentValues", "Altering pricelist: " + e.getMessage());
            }
        }
    }


//    category
    public void insertCategory(Category category){
        database = this.getReadableDatabase();
        // Only the name is bound; category_id comes from AUTOINCREMENT, and any id already on the
        // object is ignored.
        String sql ="INSERT INTO categorylist (category_name)"+
" VALUES" +
"(?)";

        database.execSQL(sql, new Object[]{category.getName()});
        database.close();
    }


    public void deleteCategory(Category category){
        database = this.getReadableDatabase();
        // Only categorylist is touched; pricelist rows that still carry this category_id stay as
        // they are, and an id with no row deletes nothing.
        database.delete("categorylist", "category_id = ?", new String[]{String.valueOf(category.getId())});
        database.close();
    }

    public void updateCategory(Category category){
        database = this.getReadableDatabase();

        String sql = "update categorylist set category_name = ? where category_id = ?";
        // Renames by id; an id with no matching row changes nothing and raises no error.
        database.execSQL(sql, new Object[]{category.getName(), category.getId()});
Log.d("sql", sql);
        database.close();
    }

    public List<String> getCategoryNames(){
            // Names come back in the table's own row order, not sorted by name as in
            // getCategories; an empty table gives an empty list.
            List<String> categories = new ArrayList<>();
            database = this.getReadableDatabase();

            String selectQuery = "SELECT  * FROM categorylist";
            Cursor c = database.rawQuery(selectQuery, null);

            if (c.moveToFirst()) {
                do {
                    categories.add(c.getString(1));
                } while (c.moveToNext());
            }

            c.close();
            database.close();
            return categories;
    }

    public ArrayList<Category> getCategories() {
        database = this.getReadableDatabase();
        // Sorted by name, so a list position does not equal category_id; code that needs the id
        // must use getId, not the position.
        Cursor c = database.query("categorylist", null, null, null, null, null, "category_name ASC");

        ArrayList<Category> categories = new ArrayList<>();

        if (c.getCount() > 0) {
            for (int i = 0; i < c.getCount(); i++) {
                // The cursor starts before the first row, so one moveToNext per pass lands on row
                // i and each row is visited once.
                c.moveToNext();
                Category category = new Category();
                // The id is read as text and parsed; as the primary key it is never NULL.
                category.setId(Integer.parseInt(c.getString(c.getColumnIndex("category_id"))));
                category.setName(c.getString(c.getColumnIndex("category_name")));

                categories.add(category);
            }
        }

        c.close();
        database.close();
        return categories;
    }

    /**
     * With no matching row the returned Category keeps its defaults, id 0 and a null name; the
     * primary key allows at most one match, so the loop runs once at most.
     */
    public Category getCategoryById(String id) {
        database = this.getReadableDatabase();
        Cursor c = database.rawQuery("SELECT * FROM categorylist where category_id = ?", new String[]{String.valueOf(id)});

        Category category = new Category();
        if (c.getCount() > 0) {
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToNext();
                category.setId(c.getInt(c.getColumnIndex("category_id")));
                category.setName(c.getString(c.getColumnIndex("category_name")));
            }
        }

        c.close();
        database.close();
        return category;
    }


//    item
    public void insertItem(PriceItem priceItem){
        database = this.getReadableDatabase();
        // id is left to AUTOINCREMENT; prices are bound as strings such as "12.5", which the REAL
        // column affinity stores as numbers.
        String sql ="INSERT INTO pricelist(category_id, item_id, item_desc, product_name,sale_price, cost_price)"+
 " VALUES" +
 "(?,?,?,?,?,?)";

        database.execSQL(sql, new Object[]{priceItem.getCategoryId(), priceItem.getItemId(), priceItem.getItemDesc(),
                priceItem.getProductName(), String.valueOf(priceItem.getSalePrice()), String.valueOf(priceItem.getCostPrice())});
        database.close();
    }

    public void updateItem(PriceItem priceItem){
        database = this.getReadableDatabase();

            // Overwrites every column of the row whose id equals getId(); a field left null on the
            // object becomes NULL in the row. The order of the placeholders must match the order
            // of the argument array below.
            String sql = "update pricelist set item_id = ?,"
                    + " item_desc = ?," +
                    " category_id = ?," +
                    " product_name = ?, cost_price = ?,"
                    + " sale_price = ? where id = ?";
            database.execSQL(sql, new Object[]{priceItem.getItemId(), priceItem.getItemDesc(), priceItem.getCategoryId(),
                    priceItem.getProductName(), String.valueOf(priceItem.getCostPrice()),
                    String.valueOf(priceItem.getSalePrice()), priceItem.getId()});
        database.close();
    }

    public void deleteItem(PriceItem priceItem){
        database = this.getReadableDatabase();
        // Removes the one row with this id; an unknown id removes nothing.
        database.delete("pricelist", "id = ?", new String[]{String.valueOf(priceItem.getId())});
        database.close();
    }

    public ArrayList<PriceItem> getItems() {
        database = this.getReadableDatabase();
        // Sorted by product name; categoryId is left null on these objects, and getItemById is the
        // method that reads it.
        Cursor c = database.query("pricelist", null, null, null, null, null, "product_name ASC");

        ArrayList<PriceItem> items = new ArrayList<>();

        if (c.getCount() > 0) {
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToNext();
                PriceItem priceItem = new PriceItem();
                priceItem.setId(Integer.parseInt(c.getString(c.getColumnIndex("id"))));
                priceItem.setItemId(c.getString(c.getColumnIndex("item_id")));
                priceItem.setItemDesc(c.getString(c.getColumnIndex("item_desc")));
                priceItem.setProductName(c.getString(c.getColumnIndex("product_name")));
                // getFloat narrows the stored REAL, so a value such as 0.1 comes back as the
                // nearest float.
                priceItem.setSalePrice(c.getFloat(c.getColumnIndex("sale_price")));
                priceItem.setCostPrice(c.getFloat(c.getColumnIndex("cost_price")));

                items.add(priceItem);
            }
        }

        c.close();
        database.close();

        return items;
    }

    /**
     * With no matching row this returns a blank PriceItem: id 0, null strings and both prices 0.0.
     */
    public PriceItem getItemById(String id) {
        database = this.getReadableDatabase();
        Cursor c = database.rawQuery("SELECT * FROM pricelist where id = ?", new String[]{String.valueOf(id)});

        PriceItem priceItem = new PriceItem();
        if (c.getCount() > 0) {
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToNext();
                priceItem.setId(c.getInt(c.getColumnIndex("id")));
                // category_id is read as text, so a stored 3 comes back as "3" to fit the String
                // field.
                priceItem.setCategoryId(c.getString(c.getColumnIndex("category_id")));
                priceItem.setItemId(c.getString(c.getColumnIndex("item_id")));
                priceItem.setItemDesc(c.getString(c.getColumnIndex("item_desc")));
                priceItem.setProductName(c.getString(c.getColumnIndex("product_name")));
                priceItem.setSalePrice(c.getFloat(c.getColumnIndex("sale_price")));
                priceItem.setCostPrice(c.getFloat(c.getColumnIndex("cost_price")));
            }
        }

        c.close();
        database.close();

        return priceItem;
    }

    /**
     * Finds rows whose item_id, product_name or sale_price starts with keyword. For example, "12"
     * becomes "12%", which matches code "12A", name "12 pack" and a sale price of 12.5, because
     * SQLite compares the REAL as text. LIKE ignores case for ASCII letters by default, and a % or
     * _ inside keyword acts as a wildcard.
     */
    public ArrayList<PriceItem> searchItems(String keyword, String code, String description) {
        database = this.getReadableDatabase();
        String query = "SELECT  * FROM pricelist where ";
        query +="(item_id like ?";
        query +=" or product_name like ?";
        query +=" or sale_price like ?) ";
        query +=" order by product_name";
        Log.d("query", query);
        // A null keyword is concatenated as the text "null", giving the pattern "null%".
        String pattern = keyword + "%";
        ArrayList<PriceItem> items = new ArrayList<>();
        Cursor cursor = database.rawQuery(query, new String[]{pattern, pattern, pattern});
        // moveToFirst returns false when there are no rows, so an empty result skips the loop and
        // returns an empty list.
        if (cursor.moveToFirst()) {
            do {
                PriceItem priceItem = new PriceItem();
                priceItem.setId(cursor.getInt(cursor.getColumnIndex("id")));
                priceItem.setItemId(cursor.getString(cursor.getColumnIndex("item_id")));
                priceItem.setItemDesc(cursor.getString(cursor.getColumnIndex("item_desc")));
                priceItem.setProductName(cursor.getString(cursor.getColumnIndex("product_name")));
                priceItem.setSalePrice(cursor.getFloat(cursor.getColumnIndex("sale_price")));
                priceItem.setCostPrice(cursor.getFloat(cursor.getColumnIndex("cost_price")));

                items.add(priceItem);

            } while (cursor.moveToNext());
        }

        cursor.close();
        database.close();
        return items;
    }
}
