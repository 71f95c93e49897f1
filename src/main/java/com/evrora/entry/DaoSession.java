/*
 * Holds one DAO for each of fifteen entity types on a single database and hands them out through
 * getters. The constructor takes a shared map of per-DAO configurations. For each DAO it clones
 * that DAO's entry, sets the clone's identity scope to the requested type, builds the DAO on the
 * clone with this session as owner, and registers the DAO under its entity class. The clones stay
 * in fields so clear() can empty every identity scope in one call. Every DAO class used below must
 * be a key in the map: a missing key makes get return null, and the chained clone call then throws
 * NullPointerException.
 */
package com.evrora.entry;

import com.evrora.entry.im.FriendRecommendEntry;
import com.evrora.entry.im.FriendRecommendEntryDao;
import com.evrora.entry.otc.CountryEntry;
import com.evrora.entry.otc.CountryEntryDao;
import com.evrora.wallet.entry.BalanceEntry;
import com.evrora.wallet.entry.BalanceEntryDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO: knows all DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session configuration copies, one per DAO. Each carries the identity scope its DAO uses,
     * and clear() reaches those scopes only through these fields.
     */
    private final DaoConfig assetsEntryDaoConfig;
    private final DaoConfig coinIntroductionEntryDaoConfig;
    private final DaoConfig discoverEntryDaoConfig;
    private final DaoConfig exchangeHistoryEntryDaoConfig;
    private final DaoConfig friendRecommendEntryDaoConfig;
    private final DaoConfig noticeMsgEntryDaoConfig;
    private final DaoConfig countryEntryDaoConfig;
    private final DaoConfig priceEntryDaoConfig;
    private final DaoConfig priceTrendEntryDaoConfig;
    private final DaoConfig reWardHistoryEntryDaoConfig;
    private final DaoConfig reWardSUMEntryDaoConfig;
    private final DaoConfig reWardTypeCountsEntryDaoConfig;
    private final DaoConfig showAssetsListEntryDaoConfig;
    private final DaoConfig walletHistoryEntryDaoConfig;
    private final DaoConfig balanceEntryDaoConfig;

    /**
     * One DAO per entity type, built once in the constructor. Every getter returns the same
     * instance, so all callers holding this session share each DAO and its identity scope.
     */
    private final AssetsEntryDao assetsEntryDao;
    private final CoinIntroductionEntryDao coinIntroductionEntryDao;
    private final DiscoverEntryDao discoverEntryDao;
    private final ExchangeHistoryEntryDao exchangeHistoryEntryDao;
    private final FriendRecommendEntryDao friendRecommendEntryDao;
    private final NoticeMsgEntryDao noticeMsgEntryDao;
    private final CountryEntryDao countryEntryDao;
    private final PriceEntryDao priceEntryDao;
    private final PriceTrendEntryDao priceTrendEntryDao;
    private final ReWardHistoryEntryDao reWardHistoryEntryDao;
    private final ReWardSUMEntryDao reWardSUMEntryDao;
    private final ReWardTypeCountsEntryDao reWardTypeCountsEntryDao;
    private final ShowAssetsListEntryDao showAssetsListEntryDao;
    private final WalletHistoryEntryDao walletHistoryEntryDao;
    private final BalanceEntryDao balanceEntryDao;

    /**
     * type is applied alike to all fifteen configs, so every DAO in a session has the same kind of
     * identity scope. daoConfigMap is only read here; the session keeps clones, not the map's
     * entries.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The superclass receives the database first, so the session is tied to it before any DAO
        // that works against it is built.
        super(db);

        // The map's config is cloned before initIdentityScope runs, so the scope is set on this
        // session's copy and the map entry stays as it was for other sessions. The same
        // clone-then-init pair repeats for each DAO below.
        assetsEntryDaoConfig = daoConfigMap.get(AssetsEntryDao.class).clone();
        assetsEntryDaoConfig.initIdentityScope(type);

        coinIntroductionEntryDaoConfig = daoConfigMap.get(CoinIntroductionEntryDao.class).clone();
        coinIntroductionEntryDaoConfig.initIdentityScope(type);

        discoverEntryDaoConfig = daoConfigMap.get(DiscoverEntryDao.class).clone();
        discoverEntryDaoConfig.initIdentityScope(type);

        exchangeHistoryEntryDaoConfig = daoConfigMap.get(ExchangeHistoryEntryDao.class).clone();
        exchangeHistoryEntryDaoConfig.initIdentityScope(type);

        friendRecommendEntryDaoConfig = daoConfigMap.get(FriendRecommendEntryDao.class).clone();
        friendRecommendEntryDaoConfig.initIdentityScope(type);

        noticeMsgEntryDaoConfig = daoConfigMap.get(NoticeMsgEntryDao.class).clone();
        noticeMsgEntryDaoConfig.initIdentityScope(type);

        countryEntryDaoConfig = daoConfigMap.get(CountryEntryDao.class).clone();
        countryEntryDaoConfig.initIdentityScope(type);

        priceEntryDaoConfig = daoConfigMap.get(PriceEntryDao.class).clone();
        priceEntryDaoConfig.initIdentityScope(type);

        priceTrendEntryDaoConfig = daoConfigMap.get(PriceTrendEntryDao.class).clone();
        priceTrendEntryDaoConfig.initIdentityScope(type);

        reWardHistoryEntryDaoConfig = daoConfigMap.get(ReWardHistoryEntryDao.class).clone();
        reWardHistoryEntryDaoConfig.initIdentityScope(type);

        reWardSUMEntryDaoConfig = daoConfigMap.get(ReWardSUMEntryDao.class).clone();
        reWardSUMEntryDaoConfig.initIdentityScope(type);

        reWardTypeCountsEntryDaoConfig = daoConfigMap.get(ReWardTypeCountsEntryDao.class).clone();
        reWardTypeCountsEntryDaoConfig.initIdentityScope(type);

        showAssetsListEntryDaoConfig = daoConfigMap.get(ShowAssetsListEntryDao.class).clone();
        showAssetsListEntryDaoConfig.initIdentityScope(type);

        walletHistoryEntryDaoConfig = daoConfigMap.get(WalletHistoryEntryDao.class).clone();
        walletHistoryEntryDaoConfig.initIdentityScope(type);

        balanceEntryDaoConfig = daoConfigMap.get(BalanceEntryDao.class).clone();
        balanceEntryDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its identity scope, because each DAO takes
        // its config at construction. Passing this makes the session the DAO's owner.
        assetsEntryDao = new AssetsEntryDao(assetsEntryDaoConfig, this);
        coinIntroductionEntryDao = new CoinIntroductionEntryDao(coinIntroductionEntryDaoConfig, this);
        discoverEntryDao = new DiscoverEntryDao(discoverEntryDaoConfig, this);
        exchangeHistoryEntryDao = new ExchangeHistoryEntryDao(exchangeHistoryEntryDaoConfig, this);
        friendRecommendEntryDao = new FriendRecommendEntryDao(friendRecommendEntryDaoConfig, this);
        noticeMsgEntryDao = new NoticeMsgEntryDao(noticeMsgEntryDaoConfig, this);
        countryEntryDao = new CountryEntryDao(countryEntryDaoConfig, this);
        priceEntryDao = new PriceEntryDao(priceEntryDaoConfig, this);
        priceTrendEntryDao = new PriceTrendEntryDao(priceTrendEntryDaoConfig, this);
        reWardHistoryEntryDao = new ReWardHistoryEntryDao(reWardHistoryEntryDaoConfig, this);
        reWardSUMEntryDao = new ReWardSUMEntryDao(reWardSUMEntryDaoConfig, this);
        reWardTypeCountsEntryDao = new ReWardTypeCountsEntryDao(reWardTypeCountsEntryDaoConfig, this);
        showAssetsListEntryDao = new ShowAssetsListEntryDao(showAssetsListEntryDaoConfig, this);
        walletHistoryEntryDao = new WalletHistoryEntryDao(walletHistoryEntryDaoConfig, this);
        balanceEntryDao = new BalanceEntryDao(balanceEntryDaoConfig, this);

        // Registering maps each entity class to its DAO in the base session. The session's generic
        // entity methods can then find the right DAO from an object's class. An entity class left
        // out here would have no DAO for those calls.
        registerDao(AssetsEntry.class, assetsEntryDao);
        registerDao(CoinIntroductionEntry.class, coinIntroductionEntryDao);
        registerDao(DiscoverEntry.class, discoverEntryDao);
        registerDao(ExchangeHistoryEntry.class, exchangeHistoryEntryDao);
        registerDao(FriendRecommendEntry.class, friendRecommendEntryDao);
        registerDao(NoticeMsgEntry.class, noticeMsgEntryDao);
        registerDao(CountryEntry.class, countryEntryDao);
        registerDao(PriceEntry.class, priceEntryDao);
        registerDao(PriceTrendEntry.class, priceTrendEntryDao);
        registerDao(ReWardHistoryEntry.class, reWardHistoryEntryDao);
        registerDao(ReWardSUMEntry.class, reWardSUMEntryDao);
        registerDao(ReWardTypeCountsEntry.class, reWardTypeCountsEntryDao);
        registerDao(ShowAssetsListEntry.class, showAssetsListEntryDao);
        registerDao(WalletHistoryEntry.class, walletHistoryEntryDao);
        registerDao(BalanceEntry.class, balanceEntryDao);
    }
    
    /**
     * Empties the identity scope of each of the fifteen configs, dropping cached entity instances
     * so that later loads build objects from the database rows again. The rows themselves are
     * untouched.
     */
    public void clear() {
        assetsEntryDaoConfig.clearIdentityScope();
        coinIntroductionEntryDaoConfig.clearIdentityScope();
        discoverEntryDaoConfig.clearIdentityScope();
        exchangeHistoryEntryDaoConfig.clearIdentityScope();
        friendRecommendEntryDaoConfig.clearIdentityScope();
        noticeMsgEntryDaoConfig.clearIdentityScope();
        countryEntryDaoConfig.clearIdentityScope();
        priceEntryDaoConfig.clearIdentityScope();
        priceTrendEntryDaoConfig.clearIdentityScope();
        reWardHistoryEntryDaoConfig.clearIdentityScope();
        reWardSUMEntryDaoConfig.clearIdentityScope();
        reWardTypeCountsEntryDaoConfig.clearIdentityScope();
        showAssetsListEntryDaoConfig.clearIdentityScope();
        walletHistoryEntryDaoConfig.clearIdentityScope();
        // Balance entries come from a wallet package, but their scope is cleared with the rest
        // because the session treats all fifteen DAOs alike.
        balanceEntryDaoConfig.clearIdentityScope();
    }

    /**
     * This and every other getter return the instance created in the constructor; they never
     * create a new DAO and never return null after construction succeeded.
     */
    public AssetsEntryDao getAssetsEntryDao() {
        return assetsEntryDao;
    }

    public CoinIntroductionEntryDao getCoinIntroductionEntryDao() {
        return coinIntroductionEntryDao;
    }

    public DiscoverEntryDao getDiscoverEntryDao() {
        return discoverEntryDao;
    }

    public ExchangeHistoryEntryDao getExchangeHistoryEntryDao() {
        return exchangeHistoryEntryDao;
    }

    public FriendRecommendEntryDao getFriendRecommendEntryDao() {
        return friendRecommendEntryDao;
    }

    public NoticeMsgEntryDao getNoticeMsgEntryDao() {
        return noticeMsgEntryDao;
    }

    public CountryEntryDao getCountryEntryDao() {
        return countryEntryDao;
    }

    public PriceEntryDao getPriceEntryDao() {
        return priceEntryDao;
    }

    public PriceTrendEntryDao getPriceTrendEntryDao() {
        return priceTrendEntryDao;
    }

    public ReWardHistoryEntryDao getReWardHistoryEntryDao() {
        return reWardHistoryEntryDao;
    }

    public ReWardSUMEntryDao getReWardSUMEntryDao() {
        return reWardSUMEntryDao;
    }

    public ReWardTypeCountsEntryDao getReWardTypeCountsEntryDao() {
        return reWardTypeCountsEntryDao;
    }

    public ShowAssetsListEntryDao getShowAssetsListEntryDao() {
        return showAssetsListEntryDao;
    }

    public WalletHistoryEntryDao getWalletHistoryEntryDao() {
        return walletHistoryEntryDao;
    }

    public BalanceEntryDao getBalanceEntryDao() {
        return balanceEntryDao;
    }

}
