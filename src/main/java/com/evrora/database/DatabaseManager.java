/*
 * Caches app data in a local SQLite database through one greenDAO session and reads it back. Most
 * save methods first delete the old rows, either the whole table or the rows for one currency,
 * trend type, user or name. They then insert the new rows, each stamped with a load time taken
 * from the clock. Each reset method sets the first stored row's load time to 0. When the
 * simulation_mode preference is set, reads of assets, wallet history and exchange history multiply
 * amounts by the integer virtual_size_key preference, working on clone() results. initialize must
 * run before any other call, because every method goes through the session it creates.
 */
package com.evrora.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evrora.AppCodes;
import com.evrora.entry.AssetsEntry;
import com.evrora.entry.AssetsEntryDao;
import com.evrora.entry.CoinIntroductionEntry;
import com.evrora.entry.CoinIntroductionEntryDao;
import com.evrora.entry.DaoMaster;
import com.evrora.entry.DaoSession;
import com.evrora.entry.DiscoverEntry;
import com.evrora.entry.ExchangeHistoryEntry;
import com.evrora.entry.NoticeMsgEntry;
import com.evrora.entry.PriceEntry;
import com.evrora.entry.PriceEntryDao;
import com.evrora.entry.PriceTrendEntry;
import com.evrora.entry.PriceTrendEntryDao;
import com.evrora.entry.ReWardHistoryEntry;
import com.evrora.entry.ReWardSUMEntry;
import com.evrora.entry.ReWardTypeCountsEntry;
import com.evrora.entry.ShowAssetsListEntry;
import com.evrora.entry.WalletHistoryEntry;
import com.evrora.entry.WalletHistoryEntryDao;
import com.evrora.entry.im.FriendRecommendEntry;
import com.evrora.entry.im.FriendRecommendEntryDao;
import com.evrora.entry.otc.CountryEntry;
import com.evrora.utils.PrefsUtils;
import com.evrora.wallet.entry.BalanceEntry;
import com.evrora.wallet.entry.BalanceEntryDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class DatabaseManager {
	/**
	 * volatile is what makes the double-checked locking in getInstance safe: a thread that sees a
	 * non-null value also sees a fully constructed object.
	 */
	private static volatile DatabaseManager instance;

	private final String dbName = "kingocoin.db";
	/**
	 * Stays null until initialize runs, so any data method called earlier throws
	 * NullPointerException.
	 */
	private DaoSession session = null;


	public DatabaseManager(){
	}

	/**
	 * Creates the shared instance lazily. The lock is taken only while the instance is still null,
	 * and the second null check stops two racing threads from each creating one.
	 */
	public static DatabaseManager getInstance(){
		if(instance == null ){
			synchronized (DatabaseManager.class ){
				if(instance == null){
					instance = new DatabaseManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Opens the named database as writable through the upgrade helper and builds a new session
	 * from it. Calling this again replaces the session that all later calls use.
	 */
	public void initialize(Context context){
		DatabaseUpgradeHelper helper = new DatabaseUpgradeHelper(context, dbName,null);
		SQLiteDatabase db = helper.getWritableDatabase();
		DaoMaster master = new DaoMaster(db);
		session = master.newSession();
	}

	// In simulation mode, amounts are returned scaled by the virtual size factor
	public List<AssetsEntry> getAssets(){
		List<AssetsEntry> list = session.getAssetsEntryDao().loadAll();
		boolean retList = PrefsUtils.getBoolean2("simulation_mode", false);
		if (retList) {
			// The multiplier is read once, before the loop. For example, a stored amount of 2.5
			// with a virtual size of 10 is returned as 25.
			int sizeValue = PrefsUtils.getInt2("virtual_size_key",
					AppCodes.codeLimit);
			List<AssetsEntry> retVaues = new ArrayList<>();
			for (AssetsEntry walletEntry : list) {
				AssetsEntry asset = walletEntry.clone();
				if (asset != null) {
					double amount = asset.getAmount();
					// Only positive amounts are scaled, so zero and negative amounts come back as
					// stored.
					if (amount > 0) {
						asset.setAmount(amount * sizeValue);
					}
				}
				retVaues.add(asset);
			}
			return retVaues;
		} else {
			return list;
		}
	}

	/**
	 * Returns null for a null or empty currency. greenDAO's unique() returns null when no row
	 * matches and throws if more than one row has the currency.
	 */
	public AssetsEntry getAssetByCurrency(String currency){
		if(currency != null && currency.length() != 0) {
			AssetsEntry value = session.getAssetsEntryDao().queryBuilder().where(AssetsEntryDao.Properties.Currency.eq(currency)).unique();
			// A missing row, or a row with amount 0, is returned as loaded, never cloned or
			// scaled.
			if (value != null && value.getAmount() != 0) {
				AssetsEntry asset = value.clone();
				boolean retList = PrefsUtils.getBoolean2("simulation_mode", false);
				if (retList) {
					int sizeValue = PrefsUtils.getInt2("virtual_size_key",
							AppCodes.codeLimit);
					// Unlike getAssets, any non-zero amount is scaled here, negative ones
					// included.
					if (asset != null) {
						asset.setAmount(asset.getAmount() * sizeValue);
					}
				}
				return asset;
			} else {
				return value;
			}
		}else {
			return null;
		}
	}

	/**
	 * A null list leaves the table untouched, but an empty list still clears it. Rows get load
	 * times now, now+1, now+2 and so on in list order; with three rows at time T that is T, T+1
	 * and T+2.
	 */
	public void saveAssets(List<AssetsEntry> list){
		if(list != null) {
			session.getAssetsEntryDao().deleteAll();
			long latestTime = System.currentTimeMillis();
			for (int i = 0; i < list.size(); ++i) {
				list.get(i).setLoadTime(latestTime + i);
			}
			session.getAssetsEntryDao().insertOrReplaceInTx(list);
		}
	}

	/**
	 * Marks the first row with load time 0 and replaces the table with the stored rows, unscaled.
	 * The load time is the row key, so the first row's old row is removed first.
	 */
	public void resetAssetsLoadTime(){
		List<AssetsEntry> list = session.getAssetsEntryDao().loadAll();
		if(list != null && list.size() > 0)
		list.get(0).setLoadTime(0L);
		// The table is cleared before the rows loaded above are written back, so the first row's
		// old load time is gone.
		session.getAssetsEntryDao().deleteAll();
		session.getAssetsEntryDao().insertOrReplaceInTx(list);
	}

	public List<PriceEntry> getPrices(){
		return session.getPriceEntryDao().loadAll();
	}

	/**
	 * unique() returns null if no price matches and throws if the currency appears on more than
	 * one row.
	 */
	public PriceEntry getPriceByCurrency(String currency){
		return session.getPriceEntryDao().queryBuilder().where(PriceEntryDao.Properties.Currency.eq(currency)).unique();
	}

	/**
	 * Uses the same replace-and-stamp scheme as saveAssets: distinct, increasing load times in
	 * list order.
	 */
	public void savePrices(List<PriceEntry> list){
		if(list != null) {
			session.getPriceEntryDao().deleteAll();
			long latestTime = System.currentTimeMillis();
			for (int i = 0; i < list.size(); ++i) {
				list.get(i).setLoadTime(latestTime + i);
			}
			session.getPriceEntryDao().insertOrReplaceInTx(list);
		}
	}

	public List<WalletHistoryEntry> getWalletHistory(String currency){
		List<WalletHistoryEntry> list = session.getWalletHistoryEntryDao()
				.queryBuilder().where(WalletHistoryEntryDao.Properties.Currency.eq(currency)).list();

		// In simulation mode every non-zero amount is scaled, negative ones included. The
		// multiplier preference is read again for each row rather than once.
		boolean retList = PrefsUtils.getBoolean2("simulation_mode", false);
		if (retList) {
			List<WalletHistoryEntry> retVaues = new ArrayList<>();
			for (WalletHistoryEntry walletEntry : list) {
				WalletHistoryEntry entry = walletEntry.clone();
				if (entry != null && entry.getAmount() != 0) {
					entry.setAmount(entry.getAmount()
							* PrefsUtils.getInt2("virtual_size_key",
									AppCodes.codeLimit));
				}
				retVaues.add(entry);
			}
			return retVaues;
		} else {
			return list;
		}
	}

	public WalletHistoryEntry getWalletHistoryByTxid(String txid){
		return session.getWalletHistoryEntryDao().queryBuilder().where(WalletHistoryEntryDao.Properties.Txid.eq(txid)).unique();
	}

	/**
	 * Only the first row returned for the currency is changed, and it is updated in place; the
	 * other rows keep their load times. A null currency, or a currency with no rows, does nothing.
	 */
	public void resetWalletHistoryLoadTime(String currency){
		if(currency == null)
			return;
		List<WalletHistoryEntry> list = session.getWalletHistoryEntryDao()
				.queryBuilder().where(WalletHistoryEntryDao.Properties.Currency.eq(currency)).list();
		if(list != null && list.size() > 0) {
			list.get(0).setLoadTime(0);
			session.getWalletHistoryEntryDao().update(list.get(0));
		}
	}

	/**
	 * Empties eleven tables. Countries, notice messages, coin introductions and discovers are not
	 * cleared here.
	 */
	public void clearAll(){
		session.getWalletHistoryEntryDao().deleteAll();
		session.getPriceEntryDao().deleteAll();
		session.getAssetsEntryDao().deleteAll();
		session.getExchangeHistoryEntryDao().deleteAll();
		session.getShowAssetsListEntryDao().deleteAll();
		session.getPriceTrendEntryDao().deleteAll();
		session.getReWardHistoryEntryDao().deleteAll();
		session.getReWardTypeCountsEntryDao().deleteAll();
		session.getReWardSUMEntryDao().deleteAll();
		session.getFriendRecommendEntryDao().deleteAll();
		session.getBalanceEntryDao().deleteAll();
	}

	/**
	 * A null or empty list returns at once, so the currency's existing history is kept. Otherwise
	 * only that currency's rows are deleted, and rows for other currencies stay.
	 */
	public void saveWalletHistory(List<WalletHistoryEntry> list, String currency){
		if(list == null || list.size() <= 0)
			return;

		QueryBuilder<WalletHistoryEntry> builder = session.getWalletHistoryEntryDao().queryBuilder();
		WhereCondition condition = WalletHistoryEntryDao.Properties.Currency.eq(currency);
		builder.where(condition).buildDelete()
				.executeDeleteWithoutDetachingEntities();
		for(int i = 0 ; i < list.size() ; ++i){
			// Spreads creation times by position: the row at index 0 keeps its value, index 1
			// gains 5 and index 2 gains 10. Each row's load time is read from the clock inside the
			// loop.
			list.get(i).setCreatetime(list.get(i).getCreatetime() + i*5);
			list.get(i).setLoadTime(System.currentTimeMillis());
		}

		session.getWalletHistoryEntryDao().insertOrReplaceInTx(list);
	}

	public List<ExchangeHistoryEntry> getExchangeHistory(){
		List<ExchangeHistoryEntry> list = session.getExchangeHistoryEntryDao().loadAll();
		boolean retList = PrefsUtils.getBoolean2("simulation_mode", false);
		if (retList) {
			int sizeValue = PrefsUtils.getInt2("virtual_size_key",
					AppCodes.codeLimit);
			List<ExchangeHistoryEntry> retVaues = new ArrayList<>();
			for (ExchangeHistoryEntry walletEntry : list) {
				ExchangeHistoryEntry asset = walletEntry.clone();
				// Buy and sell amounts are checked and scaled separately, so a row with only a
				// sell amount gets only that amount multiplied.
				if (asset != null && asset.getBuyamount() != 0) {
					asset.setBuyamount(asset.getBuyamount() * sizeValue);
				}
				if (asset != null && asset.getSellamount() != 0) {
					asset.setSellamount(asset.getSellamount() * sizeValue);
				}
				retVaues.add(asset);
			}
			return retVaues;
		} else {
			return list;
		}
	}

	/**
	 * Replaces the whole table but, unlike the other list saves, sets no load time.
	 */
	public void saveExchangeHistory(List<ExchangeHistoryEntry> list){
		if(list != null) {
			session.getExchangeHistoryEntryDao().deleteAll();
			session.getExchangeHistoryEntryDao().insertOrReplaceInTx(list);
		}
	}

	public List<ShowAssetsListEntry> getShowAssetsList(){
		return session.getShowAssetsListEntryDao().loadAll();
	}

	/**
	 * Follows the same load-time scheme as saveAssets, but with no null check on the list.
	 */
	public void saveShowAssetsList(List<ShowAssetsListEntry> list){
		session.getShowAssetsListEntryDao().deleteAll();
		long latestTime = System.currentTimeMillis();
		for(int i =0  ; i < list.size() ;++i){
			list.get(i).setLoadTime(latestTime + i);
		}
		session.getShowAssetsListEntryDao().insertOrReplaceInTx(list);
	}

	/**
	 * greenDAO update writes the row matching the entry's key and inserts nothing.
	 */
	public void updateShowAssetsList(ShowAssetsListEntry entry ){
		session.getShowAssetsListEntryDao().update(entry);
	}

	public List<PriceTrendEntry> getPriceTrends(String currency, String trendType){
		return session.getPriceTrendEntryDao().queryBuilder().where(PriceTrendEntryDao.Properties.Currency.eq(currency))
				.where(PriceTrendEntryDao.Properties.TrendType.eq(trendType)).list();
	}

	/**
	 * Only rows with this currency and trend type are deleted before the insert. Because
	 * trendType.equals is called, trendType must not be null.
	 */
	public void savePriceTrends(String currency, String trendType, List<PriceTrendEntry> list){
		QueryBuilder<PriceTrendEntry> builder = session.getPriceTrendEntryDao().queryBuilder();
		WhereCondition condition = PriceTrendEntryDao.Properties.Currency.eq(currency);
		builder.where(condition)
				.where(PriceTrendEntryDao.Properties.TrendType.eq(trendType)).buildDelete().executeDeleteWithoutDetachingEntities();

		long currentLoadTime = System.currentTimeMillis();
		// The stamp is pushed ahead by a fixed offset per trend type, and any other type gets no
		// offset. For example, "1d" saved at time T gives load times T+900000, T+900001 and so on.
		if(trendType.equals("30m")){
			currentLoadTime += 10*1000; // 10 Seconds
		}else if(trendType.equals("1d")){
			currentLoadTime += 15*60*1000; // 15 Minutes
		}else if(trendType.equals("1y")){
			currentLoadTime += 30*60*1000; // 30 Minutes
		}else if(trendType.equals("all")){
			currentLoadTime += 60*60*1000; // 60 Minutes
		}

		for(int i = 0  ; list != null && i < list.size() ; ++i){
			list.get(i).setLoadTime(currentLoadTime+i);
			// Each row takes the trend type passed in, so rows are stored under it whatever they
			// held before.
			list.get(i).setTrendType(trendType);
		}
		// Uses a plain insert, not insert-or-replace, on the rows just cleared for this currency
		// and trend type.
		session.getPriceTrendEntryDao().insertInTx(list);
	}
	public List<ReWardHistoryEntry> getReWardHistory(){
		return session.getReWardHistoryEntryDao().loadAll();
	}
	/**
	 * The table is cleared and refilled even when it is empty; the notice and balance resets do
	 * nothing in that case. Rows are re-added with a plain insert.
	 */
	public void resetReWardHistoryLoadTime(){
		List<ReWardHistoryEntry> list = getReWardHistory();
		if(list != null && list.size() > 0){
			 list.get(0).setLoadTime(0L);
		}
		session.getReWardHistoryEntryDao().deleteAll();
		session.getReWardHistoryEntryDao().insertInTx(list);
	}
	/**
	 * As with the other list saves here, a null list leaves the table unchanged and an empty list
	 * clears it.
	 */
	public void saveReWardHistory(List<ReWardHistoryEntry> list){
		if(list != null){
			long currentLoadTime = System.currentTimeMillis();
			for(int i = 0  ;  i < list.size() ;++i){
				list.get(i).setLoadTime(currentLoadTime + i);
			}
			session.getReWardHistoryEntryDao().deleteAll();
			session.getReWardHistoryEntryDao().insertOrReplaceInTx(list);
		}
	}
	
	public List<ReWardSUMEntry> getReWardSums(){
		return session.getReWardSUMEntryDao().loadAll();
	}
	
	public void saveReWardSums(List<ReWardSUMEntry> list){
		if(list != null){
			long currentLoadTime = System.currentTimeMillis();
			for(int i = 0  ;  i < list.size() ;++i){
				list.get(i).setLoadTime(currentLoadTime + i);
			}
			session.getReWardSUMEntryDao().deleteAll();
			session.getReWardSUMEntryDao().insertOrReplaceInTx(list);
		}
	}
	
	public List<ReWardTypeCountsEntry> getReWardTypeCounts(){
		return session.getReWardTypeCountsEntryDao().loadAll();
	}
	
	public void saveReWardTypeCounts(List<ReWardTypeCountsEntry> list){
		if(list != null){
			long currentLoadTime = System.currentTimeMillis();
			for(int i = 0  ;  i < list.size() ;++i){
				list.get(i).setLoadTime(currentLoadTime + i);
			}
			session.getReWardTypeCountsEntryDao().deleteAll();
			session.getReWardTypeCountsEntryDao().insertOrReplaceInTx(list);
		}
	}
	
	
	public List<CountryEntry> getCountries(){
		return session.getCountryEntryDao().loadAll();
	}
	
	public void saveCountries(List<CountryEntry> list){
		if(list != null){
			long currentLoadTime = System.currentTimeMillis();
			for(int i = 0  ;  i < list.size() ;++i){
				list.get(i).setLoadTime(currentLoadTime + i);
			}
			session.getCountryEntryDao().deleteAll();
			session.getCountryEntryDao().insertOrReplaceInTx(list);
		}
	}
	
	
	// NoticeMsg Section
	public List<NoticeMsgEntry> getNoticeMsgs(){
		return session.getNoticeMsgEntryDao().loadAll();
	}
	
	/**
	 * Load times step by 5 rather than 1: with three messages at time T they are T, T+5 and T+10.
	 */
	public void saveNoticeMsgs(List<NoticeMsgEntry> list){
		if(list != null){
			long currentLoadTime = System.currentTimeMillis();
			for(int i = 0  ;  i < list.size() ;++i){
				list.get(i).setLoadTime(currentLoadTime + i*5);
			}
			session.getNoticeMsgEntryDao().deleteAll();
			session.getNoticeMsgEntryDao().insertOrReplaceInTx(list);
		}
	}
	
	/**
	 * Does nothing when no messages are stored, and otherwise rewrites every message with only the
	 * first one's load time set to 0.
	 */
	public void resetNoticeMsgLoadTime(){
		List<NoticeMsgEntry> list = getNoticeMsgs();
		if(list != null && list.size() > 0){
			list.get(0).setLoadTime(0L);
			session.getNoticeMsgEntryDao().deleteAll();
			session.getNoticeMsgEntryDao().insertOrReplaceInTx(list);
		}
	}

	// Friends recommend
	public void saveFriendRecommend(FriendRecommendEntry entry) {
		// Keeps the load time of the row already stored for this user, so re-saving a
		// recommendation does not change it. A new user keeps whatever load time the caller set on
		// the entry.
		FriendRecommendEntry friend = getFriendRecommend(entry.getFromUsername());
		if (friend != null)
			entry.setLoadTime(friend.getLoadTime());
		session.getFriendRecommendEntryDao().insertOrReplace(entry);
	}

	public FriendRecommendEntry getFriendRecommend(String fromUsername) {
		return session.getFriendRecommendEntryDao().queryBuilder()
				.where(FriendRecommendEntryDao.Properties.FromUsername.eq(fromUsername)).unique();
	}

	/**
	 * Deletes every row with this username and leaves no stored recommendation for it.
	 */
	public void deleteFriendRecommend(String fromUsername) {
		session.getFriendRecommendEntryDao().queryBuilder()
				.where(FriendRecommendEntryDao.Properties.FromUsername.eq(fromUsername)).buildDelete()
				.executeDeleteWithoutDetachingEntities();
	}

	public List<FriendRecommendEntry> getAllFriendRecommends() {
		return session.getFriendRecommendEntryDao().loadAll();
	}


	// Coin Introduction
	public CoinIntroductionEntry getCoinIntroduction(String name) {
		// A null name returns null without querying.
		if (name == null) {
			return null;
		}
		return session.getCoinIntroductionEntryDao().queryBuilder().where(CoinIntroductionEntryDao.Properties.Name.eq(name)).unique();
	}

	public void saveCoinIntroduction(CoinIntroductionEntry entry) {
		// Deletes any row with the same name, then stamps the entry with the current time before
		// inserting it.
		session.getCoinIntroductionEntryDao().queryBuilder().where(CoinIntroductionEntryDao.Properties.Name.eq(entry.getName())).buildDelete().executeDeleteWithoutDetachingEntities();
		entry.setLoadTime(System.currentTimeMillis());

		session.getCoinIntroductionEntryDao().insertOrReplace(entry);
	}

	public List<BalanceEntry> getBalances(){
		return session.getBalanceEntryDao().loadAll();
	}
	public BalanceEntry getBalanceBySymbol(String symbol){return session.getBalanceEntryDao().queryBuilder().where(BalanceEntryDao.Properties.Symbol.eq(symbol)).unique();}
	public void saveBalances(List<BalanceEntry> list){
		if(list != null){
			long currentLoadTime = System.currentTimeMillis();
			for(int i = 0  ;  i < list.size() ;++i){
				// Balances step load times by 5, like notice messages.
				list.get(i).setLoadTime(currentLoadTime + i*5);
			}
			session.getBalanceEntryDao().deleteAll();
			session.getBalanceEntryDao().insertOrReplaceInTx(list);
		}
	}
	public void updateBalance(BalanceEntry entry){
		// Writes the one entity inside its own transaction. Like update, it changes an existing
		// row and inserts nothing.
		session.getBalanceEntryDao().updateInTx(entry);
	}
	/**
	 * Does nothing on an empty table. Otherwise every balance is rewritten, with only the first
	 * row's load time set to 0.
	 */
	public void resetBalanceLoadTime(){
		List<BalanceEntry> list = getBalances();
		if(list != null && list.size() > 0){
			list.get(0).setLoadTime(0L);
			session.getBalanceEntryDao().deleteAll();
			session.getBalanceEntryDao().insertOrReplaceInTx(list);
		}
	}

	public List<DiscoverEntry> getDiscovers(){
		return session.getDiscoverEntryDao().loadAll();
	}

	/**
	 * Discovers are stamped in steps of 5 and replace the whole table. A null list leaves the
	 * table as it was.
	 */
	public void saveDiscovers(List<DiscoverEntry> list){
		if(list != null){
			long currentLoadTime = System.currentTimeMillis();
			for(int i = 0  ;  i < list.size() ;++i){
				list.get(i).setLoadTime(currentLoadTime + i*5);
			}
			session.getDiscoverEntryDao().deleteAll();
			session.getDiscoverEntryDao().insertOrReplaceInTx(list);
		}
	}
}
