/*
 * Static helpers that read rows from the app's local SQLite database and turn them into plain
 * objects: region, food-type and package-type rows become GetRegion instances, dictionary rows
 * become Dictionary, and car-number area rows become CarnumberArea. Every method gets a readable
 * database from DBOpenHelper.GetDbOpenHelper, runs one raw query, builds one object per row, and
 * returns the list. A finally block then closes the cursor and the database, even when the query
 * throws. GetRegion also serves as the row holder, and each query fills only some of its public
 * fields, leaving the others at 0 or null.
 */
package com.dranozo.engine.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dranozo.engine.data.CarnumberArea;
import com.dranozo.engine.data.Dictionary;

import java.util.ArrayList;
import java.util.List;

public class GetRegion {
	/**
	 * Set from the region id column by the region queries; the goods-type and packing lists leave
	 * it 0.
	 */
	public int city_code;
	public int parent_code;
	/**
	 * Only getGoodsTypeList fills this, from the food type's code column.
	 */
	public int type_code;
	/**
	 * Only getPackingTypeList fills this; the code is read as a string, not an int.
	 */
	public String packing_code;
	/**
	 * Holds the name column for every query, including food-type and package-type names.
	 */
	public String city_name;
	public int level;
	public int id;

	/**
	 * Returns the direct children of inParentCode in t_sk_region, sorted by the sort column
	 * ascending; an unknown parent gives an empty list.
	 */
	public static List<GetRegion> getCityList(int inParentCode, Context context) {
		List<GetRegion> vList = new ArrayList<GetRegion>();
		SQLiteDatabase vDb = null;
		Cursor vCursor = null;
		DBOpenHelper vDbHelper = DBOpenHelper.GetDbOpenHelper(context);
		try {
			vDb = vDbHelper.getReadableDatabase();
			// The int parent code is concatenated into the SQL, so no placeholders are used and
			// the argument array is empty.
			vCursor = vDb.rawQuery("select id,name,pid,level from t_sk_region where pid=" + inParentCode + " order by sort asc;", new String[] {});
			while (vCursor.moveToNext()) {
				GetRegion vCity = new GetRegion();
				vCity.city_code = vCursor.getInt(0);
				vCity.city_name = vCursor.getString(1);
				vCity.parent_code = vCursor.getInt(2);
				vCity.level = vCursor.getInt(3);
				vList.add(vCity);
			}
			return vList;
		} finally {
			if (vCursor != null) {
				vCursor.close();
			}
			if (vDb != null) {
				vDb.close();
			}
		}
	}

	// 中国的下级
	public static List<GetRegion> getCityList2(int inParentCode, Context context) {
		List<GetRegion> vList = new ArrayList<GetRegion>();
		SQLiteDatabase vDb = null;
		Cursor vCursor = null;
		DBOpenHelper vDbHelper = DBOpenHelper.GetDbOpenHelper(context);
		try {
			vDb = vDbHelper.getReadableDatabase();
			// Same as getCityList, except any child row named 中国 is filtered out of the result.
			vCursor = vDb.rawQuery("select id,name,pid,level from t_sk_region where  name !='中国' and  pid=" + inParentCode + " order by sort asc;",
					new String[] {});
			while (vCursor.moveToNext()) {
				GetRegion vCity = new GetRegion();
				vCity.city_code = vCursor.getInt(0);
				vCity.city_name = vCursor.getString(1);
				vCity.parent_code = vCursor.getInt(2);
				vCity.level = vCursor.getInt(3);
				vList.add(vCity);
			}
			return vList;
		} finally {
			if (vCursor != null) {
				vCursor.close();
			}
			if (vDb != null) {
				vDb.close();
			}
		}
	}

	/**
	 * Returns the siblings of region inParentCode, meaning rows with the same level and pid as
	 * that id, the region itself included.
	 */
	public static List<GetRegion> getParentCity(int inParentCode, Context context) {
		List<GetRegion> vList = new ArrayList<GetRegion>();
		SQLiteDatabase vDb = null;
		Cursor vCursor = null;
		DBOpenHelper vDbHelper = DBOpenHelper.GetDbOpenHelper(context);
		try {
			vDb = vDbHelper.getReadableDatabase();
			// If inParentCode matches no row, both subqueries yield NULL, comparisons with NULL
			// never match, and the list comes back empty.
			vCursor = vDb
					.rawQuery("select id,name,pid,level from t_sk_region where name !='中国' and level=(select level from t_sk_region where id=" + inParentCode
							+ ") and pid=(select pid from t_sk_region where id=" + inParentCode + ");", new String[] {});
			while (vCursor.moveToNext()) {
				GetRegion vCity = new GetRegion();
				vCity.city_code = vCursor.getInt(0);
				vCity.city_name = vCursor.getString(1);
				vCity.parent_code = vCursor.getInt(2);
				vCity.level = vCursor.getInt(3);
				vList.add(vCity);
			}
			return vList;
		} finally {
			if (vCursor != null) {
				vCursor.close();
			}
			if (vDb != null) {
				vDb.close();
			}
		}
	}

	public static int getIdByCityName(String CityName, int pid, Context context) {
		int areaId = 0;
		SQLiteDatabase vDb = null;
		Cursor vCursor = null;
		DBOpenHelper vDbHelper = DBOpenHelper.GetDbOpenHelper(context);
		try {
			vDb = vDbHelper.getReadableDatabase();
			// The name is bound as a parameter. A null CityName becomes the string "null" through
			// String.valueOf, so it searches for that literal name.
			vCursor = vDb.rawQuery("select id from t_sk_region where name=? and pid=" + pid + ";", new String[] { String.valueOf(CityName) });
			// With duplicate names under one pid, the loop keeps the id of the last row. With no
			// match, areaId stays 0.
			while (vCursor.moveToNext()) {

				areaId = vCursor.getInt(0);
			}
			return areaId;
		} finally {
			if (vCursor != null) {
				vCursor.close();
			}
			if (vDb != null) {
				vDb.close();
			}
		}
	}

	public static List<Dictionary> getDic(int type_id, Context context) {
		List<Dictionary> vList = new ArrayList<Dictionary>();
		SQLiteDatabase vDb = null;
		Cursor vCursor = null;
		DBOpenHelper vDbHelper = DBOpenHelper.GetDbOpenHelper(context);
		try {
			vDb = vDbHelper.getReadableDatabase();
			// Rows come back ordered by taxis. Five columns are selected, but only par_id (index
			// 2) and par_value (index 3) are copied.
			vCursor = vDb.rawQuery("select id,type_id,par_id,par_value,taxis from  t_sk_dictionary where type_id=" + type_id + " order by taxis ;",
					new String[] {});
			while (vCursor.moveToNext()) {
				Dictionary dic = new Dictionary();
				dic.setParId(vCursor.getInt(2));
				dic.setParValue(vCursor.getString(3));
				vList.add(dic);
			}
			return vList;
		} finally {
			if (vCursor != null) {
				vCursor.close();
			}
			if (vDb != null) {
				vDb.close();
			}
		}
	}

	public static List<CarnumberArea> getArea(String car_number, Context context) {
		List<CarnumberArea> cList = new ArrayList<CarnumberArea>();
		SQLiteDatabase vDb = null;
		Cursor vCursor = null;
		DBOpenHelper vDbHelper = DBOpenHelper.GetDbOpenHelper(context);
		try {
			vDb = vDbHelper.getReadableDatabase();
			// The car number is bound as a parameter. The id and car_number columns are selected
			// but never copied into the result.
			vCursor = vDb.rawQuery("select id,car_number,area_name1,area_code1,area_name2,area_code2 from  w_car_number_area where car_number=?;",
					new String[] { String.valueOf(car_number) });
			while (vCursor.moveToNext()) {
				CarnumberArea cna = new CarnumberArea();
				// Columns are looked up by name, so reordering the SELECT list does not change
				// what these setters receive.
				cna.setArea_code1(vCursor.getInt(vCursor.getColumnIndex("area_code1")));
				cna.setArea_name1(vCursor.getString(vCursor.getColumnIndex("area_name1")));
				cna.setArea_code2(vCursor.getInt(vCursor.getColumnIndex("area_code2")));
				cna.setArea_name2(vCursor.getString(vCursor.getColumnIndex("area_name2")));
				cList.add(cna);
			}
			return cList;
		} finally {
			if (vCursor != null) {
				vCursor.close();
			}
			if (vDb != null) {
				vDb.close();
			}
		}
	}

	public static List<GetRegion> getGoodsTypeList(int inParentCode, Context context) {
		List<GetRegion> vList = new ArrayList<GetRegion>();
		SQLiteDatabase vDb = null;
		Cursor vCursor = null;
		DBOpenHelper vDbHelper = DBOpenHelper.GetDbOpenHelper(context);
		try {
			vDb = vDbHelper.getReadableDatabase();
			// Only active types (isuse=1) under the given pid are returned. The query has no ORDER
			// BY, so SQLite's row order applies.
			vCursor = vDb.rawQuery("select id,name,pid,code from t_sk_food_type where isuse=1 and pid=" + inParentCode + ";", new String[] {});
			while (vCursor.moveToNext()) {
				GetRegion vCity = new GetRegion();
				// Column 0 (id) is skipped. The type name goes into city_name and the code into
				// type_code.
				vCity.city_name = vCursor.getString(1);
				vCity.parent_code = vCursor.getInt(2);
				vCity.type_code = vCursor.getInt(3);
				vList.add(vCity);
			}
			return vList;
		} finally {
			if (vCursor != null) {
				vCursor.close();
			}
			if (vDb != null) {
				vDb.close();
			}
		}
	}
	public static List<GetRegion> getPackingTypeList(Context context) {
		List<GetRegion> vList = new ArrayList<GetRegion>();
		SQLiteDatabase vDb = null;
		Cursor vCursor = null;
		DBOpenHelper vDbHelper = DBOpenHelper.GetDbOpenHelper(context);
		try {
			vDb = vDbHelper.getReadableDatabase();
			// Reads every row of the package type table, with no filter or ordering.
			vCursor = vDb.rawQuery("select code,name from t_sk_package_type_new;", new String[] {});
			while (vCursor.moveToNext()) {
				GetRegion vType = new GetRegion();
				vType.packing_code = vCursor.getString(0);
				vType.city_name = vCursor.getString(1);
				vList.add(vType);
			}
			return vList;
		} finally {
			if (vCursor != null) {
				vCursor.close();
			}
			if (vDb != null) {
				vDb.close();
			}
		}
	}

}
