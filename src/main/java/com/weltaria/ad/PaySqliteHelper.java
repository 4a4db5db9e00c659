/*
 * Keeps a local SQLite order table in pay_order.db through one shared helper. insertPayData writes
 * each new order at PAYSTART, and modifyPayStatus moves the rows of an order number to a new
 * status. The query methods read rows back as PayData in insertion order. The status columns hold
 * PayStatus.value integers, so every SQL filter compares against the numbers 0 to 3, not against
 * enum names.
 */
package com.weltaria.ad;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.weltaria.common.UserApp;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地订单表：下单时写入，支付结果回来后修改状态，供游戏查询未完成、失败的订单
 */
public class PaySqliteHelper extends SQLiteOpenHelper {

	private static final String TAG = "PaySqlite";

	private static final String DB_NAME = "pay_order.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade. That method does nothing, so installed
	 * copies keep the version-1 table.
	 */
	private static final int DB_VERSION = 1;

	private static final String TABLE = "pay_order";
	private static final String COL_ID = "_id";
	private static final String COL_ORDER_NUM = "orderNum";
	private static final String COL_PLT_ORDER_NUM = "pltOrderNum";
	private static final String COL_PRODUCT_ID = "productId";
	private static final String COL_PRODUCT_DESC = "productDesc";
	private static final String COL_PRODUCT_PRICE = "productPrice";
	private static final String COL_STATUS = "status";
	private static final String COL_SERVER_STATUS = "serverStatus";
	private static final String COL_STATUS_MSG = "statusMsg";

	/**
	 * 订单状态：下单 -> 支付成功/失败（平台或服务器的结果）-> 交易完成（游戏已发货）
	 */
	public enum PayStatus {
		PAYSTART(0),
		PAYSUCCESS(1),
		PAYFAIL(2),
		PAYOVER(3);

		/**
		 * The integer written to the status and serverStatus columns. Stored rows keep these
		 * numbers, so they must not change.
		 */
		private final int value;

		PayStatus(int value) {
			this.value = value;
		}
	}

	private static PaySqliteHelper instance = null;

	/**
	 * It is synchronized so two threads can't create two helpers. The application context is kept
	 * so no activity is held by the static field.
	 */
	public static synchronized PaySqliteHelper getInstance(Context context) {
		if (instance == null) {
			instance = new PaySqliteHelper(context.getApplicationContext());
		}
		return instance;
	}

	private PaySqliteHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// orderNum is neither unique nor indexed. The same order number can have several rows,
		// which is why queryAll returns a list and modifyPayStatus may update more than one row.
		db.execSQL("CREATE TABLE " + TABLE + " ("
				+ COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ COL_ORDER_NUM + " TEXT, "
				+ COL_PLT_ORDER_NUM + " TEXT, "
				+ COL_PRODUCT_ID + " TEXT, "
				+ COL_PRODUCT_DESC + " TEXT, "
				+ COL_PRODUCT_PRICE + " REAL, "
				+ COL_STATUS + " INTEGER, "
				+ COL_SERVER_STATUS + " INTEGER, "
				+ COL_STATUS_MSG + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 只有第一版表结构，没有需要升级的内容
	}

	/**
	 * 新订单入库，状态为下单
	 */
	public void insertPayData(PayData data) {
		ContentValues values = new ContentValues();
		values.put(COL_ORDER_NUM, data.orderNum);
		values.put(COL_PLT_ORDER_NUM, data.pltOrderNum);
		values.put(COL_PRODUCT_ID, data.productId);
		values.put(COL_PRODUCT_DESC, data.productDesc);
		values.put(COL_PRODUCT_PRICE, data.productPrice);
		// A new row always starts at PAYSTART, whatever data.status holds. serverStatus is copied
		// as given, and an unset int field gives 0, the PAYSTART value.
		values.put(COL_STATUS, PayStatus.PAYSTART.value);
		values.put(COL_SERVER_STATUS, data.serverStatus);
		values.put(COL_STATUS_MSG, data.statusMsg);
		// insert returns -1 on failure. That is only logged, and the caller is not told.
		long row = getWritableDatabase().insert(TABLE, null, values);
		UserApp.LogD(TAG, "新订单入库:" + data.orderNum + " row:" + row);
	}

	public void modifyPayStatus(String orderNum, PayStatus status, String msg) {
		modifyPayStatus(orderNum, status, msg, null);
	}

	/**
	 * 修改订单状态；支付成功、失败是服务器的结果，同时记入serverStatus
	 * @param pltOrderNum 平台订单号，为null时不修改
	 */
	public void modifyPayStatus(String orderNum, PayStatus status, String msg, String pltOrderNum) {
		ContentValues values = new ContentValues();
		values.put(COL_STATUS, status.value);
		values.put(COL_STATUS_MSG, msg);
		// Only a server answer changes serverStatus. For example, an order moved to PAYSUCCESS and
		// then to PAYOVER ends with status 3 and serverStatus 1.
		if (status == PayStatus.PAYSUCCESS || status == PayStatus.PAYFAIL) {
			values.put(COL_SERVER_STATUS, status.value);
		}
		if (pltOrderNum != null) {
			values.put(COL_PLT_ORDER_NUM, pltOrderNum);
		}
		// Every row with this order number is changed. If there is no such row, rows is 0 and
		// nothing else happens.
		int rows = getWritableDatabase().update(TABLE, values, COL_ORDER_NUM + " = ?", new String[] {orderNum});
		UserApp.LogD(TAG, "修改订单状态:" + orderNum + " " + status + " " + msg + " rows:" + rows);
	}

	/**
	 * 该订单号的所有记录
	 */
	public List<PayData> queryAll(String orderNum) {
		return query(COL_ORDER_NUM + " = ?", new String[] {orderNum});
	}

	/**
	 * 商品ID或订单号对应的、还没有交易完成的订单
	 */
	public List<PayData> queryFailureOrder(String productIdOrOrderNum) {
		// The one argument is matched against both the product and the order-number column. For
		// example, "2" returns unfinished orders of product "2" and also any order numbered "2".
		return query("(" + COL_PRODUCT_ID + " = ? OR " + COL_ORDER_NUM + " = ?) AND " + COL_STATUS + " <> ?",
				new String[] {productIdOrOrderNum, productIdOrOrderNum, String.valueOf(PayStatus.PAYOVER.value)});
	}

	/**
	 * 所有还没有交易完成的订单
	 */
	public List<PayData> queryFailureAllOrder() {
		return query(COL_STATUS + " <> ?", new String[] {String.valueOf(PayStatus.PAYOVER.value)});
	}

	/**
	 * 已发给支付平台、但没有得到支付成功结果的订单，需要向服务器询问
	 */
	public List<PayData> queryFailureAllOrderUseToRestoreServer() {
		// PAYSUCCESS rows are left out because the server has already said they are paid, and
		// PAYOVER rows are left out because they are finished.
		return query(COL_STATUS + " IN (?, ?)",
				new String[] {String.valueOf(PayStatus.PAYSTART.value), String.valueOf(PayStatus.PAYFAIL.value)});
	}

	private List<PayData> query(String selection, String[] selectionArgs) {
		List<PayData> list = new ArrayList<PayData>();
		// Null columns read every column. Ordering by the autoincrement _id gives the oldest
		// orders first.
		Cursor cursor = getReadableDatabase().query(TABLE, null, selection, selectionArgs, null, null, COL_ID);
		try {
			while (cursor.moveToNext()) {
				PayData data = new PayData();
				data.orderNum = cursor.getString(cursor.getColumnIndexOrThrow(COL_ORDER_NUM));
				data.pltOrderNum = cursor.getString(cursor.getColumnIndexOrThrow(COL_PLT_ORDER_NUM));
				data.productId = cursor.getString(cursor.getColumnIndexOrThrow(COL_PRODUCT_ID));
				data.productDesc = cursor.getString(cursor.getColumnIndexOrThrow(COL_PRODUCT_DESC));
				data.productPrice = cursor.getFloat(cursor.getColumnIndexOrThrow(COL_PRODUCT_PRICE));
				data.status = cursor.getInt(cursor.getColumnIndexOrThrow(COL_STATUS));
				data.serverStatus = cursor.getInt(cursor.getColumnIndexOrThrow(COL_SERVER_STATUS));
				data.statusMsg = cursor.getString(cursor.getColumnIndexOrThrow(COL_STATUS_MSG));
				list.add(data);
			}
		} finally {
			// This runs in finally, so the cursor is also closed when getColumnIndexOrThrow
			// throws.
			cursor.close();
		}
		return list;
	}
}
