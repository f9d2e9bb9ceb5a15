/*
 * Acts as the one gateway between the app's screens and its data. Some methods call the remote
 * service through RestMethod subclasses; the rest wrap data already held by local processors or
 * the database helper in a RestMethodLocalResult. fetchManifest is the path that fills that local
 * store: after a successful download it hands each manifest section to a processor or to
 * CreditUnionDbHelper, then applies the manifest's security flags to the library preferences. Each
 * local fetch method reads from a processor or the helper that fetchManifest also writes to. Every
 * remote call receives the injected SharedPreferencesUtil, and two of them also cache their result
 * on success.
 */
package com.obtebex.cuae.webservice;

import android.content.Context;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.obtebex.cuae.cache.CreditUnionDbHelper;
import com.obtebex.cuae.model.AdvertisementGroup;
import com.obtebex.cuae.model.CustomScreen;
import com.obtebex.cuae.model.ElleLixSettings;
import com.obtebex.cuae.model.FormDetails;
import com.obtebex.cuae.model.Home;
import com.obtebex.cuae.model.LocationSearchCriteria;
import com.obtebex.cuae.model.LocationType;
import com.obtebex.cuae.model.Manifest;
import com.obtebex.cuae.model.ManifestVersion;
import com.obtebex.cuae.model.MediaCenterCategory;
import com.obtebex.cuae.model.Message;
import com.obtebex.cuae.model.MobileAppSettings;
import com.obtebex.cuae.model.MobileBanking;
import com.obtebex.cuae.model.News;
import com.obtebex.cuae.model.SecurityRequestResponse;
import com.obtebex.cuae.model.TermsOfUse;
import com.obtebex.cuae.model.Theme;
import com.obtebex.cuae.model.UserData;
import com.obtebex.cuae.model.Website;
import com.obtebex.cuae.model.cachet.Account;
import com.obtebex.cuae.model.cachet.CheckDeposit;
import com.obtebex.cuae.model.cachet.CheckImage;
import com.obtebex.cuae.model.cachet.CheckImageParams;
import com.obtebex.cuae.model.cachet.DeviceSettings;
import com.obtebex.cuae.model.cachet.Transaction;
import com.obtebex.cuae.model.cachet.User;
import com.obtebex.cuae.model.cachet.UserCredentials;
import com.obtebex.cuae.model.cachet.list.TransactionList;
import com.obtebex.cuae.model.list.CalculatorList;
import com.obtebex.cuae.model.list.CategoryList;
import com.obtebex.cuae.model.list.ContactList;
import com.obtebex.cuae.model.list.FormDetailsList;
import com.obtebex.cuae.model.list.LocationList;
import com.obtebex.cuae.model.list.LocationOptionsList;
import com.obtebex.cuae.model.list.MediaCenterCategoryList;
import com.obtebex.cuae.model.list.MediaItemList;
import com.obtebex.cuae.model.list.MessageList;
import com.obtebex.cuae.model.list.NewsList;
import com.obtebex.cuae.model.list.RatesGroupList;
import com.obtebex.cuae.model.list.SharedNetworkList;
import com.obtebex.cuae.model.list.SocialMediaList;
import com.obtebex.cuae.model.list.SpecialsList;
import com.obtebex.cuae.model.remotedeposit.NotificationsSettings;
import com.obtebex.cuae.model.remotedeposit.NotificationsToken;
import com.obtebex.cuae.processor.AdvertisementsProcessor;
import com.obtebex.cuae.processor.CustomScreenProcessor;
import com.obtebex.cuae.processor.FormProcessor;
import com.obtebex.cuae.processor.LinksProcessor;
import com.obtebex.cuae.processor.LocationOptionsProcessor;
import com.obtebex.cuae.processor.LocationProcessor;
import com.obtebex.cuae.processor.MediaCenterCategoryProcessor;
import com.obtebex.cuae.processor.MediaItemProcessor;
import com.obtebex.cuae.processor.MessageProcessor;
import com.obtebex.cuae.processor.MobileAppSettingsProcessor;
import com.obtebex.cuae.processor.MobileBankingProcessor;
import com.obtebex.cuae.processor.NewsProcessor;
import com.obtebex.cuae.processor.RDCProcessor;
import com.obtebex.cuae.processor.RatesGroupProcessor;
import com.obtebex.cuae.processor.SharedNetworkProcessor;
import com.obtebex.cuae.processor.ElleLixSettingsProcessor;
import com.obtebex.cuae.processor.TermsProcessor;
import com.obtebex.cuae.processor.ThemeProcessor;
import com.obtebex.cuae.processor.WebsitesProcessor;
import com.obtebex.cuae.rest.method.GetManifestMethod;
import com.obtebex.cuae.rest.method.GetManifestVersionMethod;
import com.obtebex.cuae.rest.method.RestMethod;
import com.obtebex.cuae.rest.method.RestMethodLocalResult;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.rest.method.SubmitMobileUserDataMethod;
import com.obtebex.cuae.rest.method.cachet.AddAccountMethod;
import com.obtebex.cuae.rest.method.cachet.CheckImageMethod;
import com.obtebex.cuae.rest.method.cachet.DepositCheckMethod;
import com.obtebex.cuae.rest.method.cachet.DeviceSettingsMethod;
import com.obtebex.cuae.rest.method.cachet.TransactionHistoryMethod;
import com.obtebex.cuae.rest.method.plugin.RegisterUserMethod;
import com.obtebex.cuae.rest.method.plugin.location.LocationOptionListMethod;
import com.obtebex.cuae.rest.method.plugin.location.LocationSearchListMethod;
import com.obtebex.cuae.rest.method.plugin.remotedeposit.DeleteNotificationsSettingsMethod;
import com.obtebex.cuae.rest.method.plugin.remotedeposit.GenerateTokenMethod;
import com.obtebex.cuae.rest.method.plugin.remotedeposit.GetNotificationsSettingsMethod;
import com.obtebex.cuae.rest.method.plugin.remotedeposit.PutNotificationsSettingsMethod;
import com.obtebex.cuae.rest.method.plugin.remotedeposit.ResetPasswordRequestMethod;
import com.obtebex.cuae.rest.method.plugin.remotedeposit.UsernameRequestMethod;
import com.obtebex.cuae.util.SharedPreferencesUtil;
import com.ellelix.lite.settings.SettingsEnum;
import com.ellelix.lite.util.PreferencesUtil;

/**
 * Guice keeps one instance per injector, so the injected processors and preferences below are
 * shared by every caller of these methods.
 */
@Singleton
public class PluginWebService {

    /**
     * Field injection: Guice sets these after construction, so in an instance built by hand they
     * stay null until assigned, for example through the package-private setters below.
     */
    @Inject
    private CreditUnionDbHelper dbHelper;

    @Inject
    private AdvertisementsProcessor advertisementsProcessor;

    @Inject
    private TermsProcessor termsProcessor;

    @Inject
    private NewsProcessor newsProcessor;

    @Inject
    private MediaCenterCategoryProcessor mediaCenterCategoryProcessor;

    @Inject
    private RatesGroupProcessor ratesGroupProcessor;

    @Inject
    private RDCProcessor rdcProcessor;

    @Inject
    private ThemeProcessor themeProcessor;

    @Inject
    private FormProcessor formProcessor;

    @Inject
    private MediaItemProcessor mediaItemProcessor;

    @Inject
    private LocationProcessor locationProcessor;

    @Inject
    private MobileBankingProcessor mobileBankingProcessor;

    @Inject
    private LocationOptionsProcessor locationOptionsProcessor;

    @Inject
    private MessageProcessor messageProcessor;

    @Inject
    private SharedNetworkProcessor sharedNetworkProcessor;

    @Inject
    private CustomScreenProcessor customScreenProcessor;

    @Inject
    private LinksProcessor linksProcessor;

    @Inject
    private WebsitesProcessor websitesProcessor;

    @Inject
    private MobileAppSettingsProcessor mobileAppSettingsProcessor;

    @Inject
    private ElleLixSettingsProcessor elleLixSettingsProcessor;

    /**
     * Preferences of the settings library that fetchManifest updates from the manifest's security
     * flags; unlike most collaborators here it has no setter.
     */
    @Inject
    private PreferencesUtil elleLixPrefs;

    /**
     * Package-private, unlike the other fields; handed to every RestMethod constructor in this
     * class and also written by submitUserData.
     */
    @Inject
    SharedPreferencesUtil prefs;

    /**
     * Requests only the manifest version and returns the result as is; unlike fetchManifest,
     * nothing is cached here.
     */
    public RestMethodResult<ManifestVersion> fetchManifestVersion(Context context) {
        RestMethod<ManifestVersion> method = new GetManifestVersionMethod(context, getPrefs());

        RestMethodResult<ManifestVersion> result = method.execute();

        return result;
    }

    /**
     * Downloads the full manifest and, only when the request succeeds, writes every section into
     * local storage before returning the same result object. On failure nothing is written, so the
     * data stored earlier stays in place for the local fetch methods.
     */
    public RestMethodResult<Manifest> fetchManifest(Context context) {
        RestMethod<Manifest> getManifestMethod = new GetManifestMethod(context, getPrefs());

        RestMethodResult<Manifest> getManifestResult = getManifestMethod.execute();

        // The inserts below run one after another with no rollback. Each list holder is read
        // through getList(), so a manifest lacking one of these holders throws at that point: the
        // sections before it are already stored and the later ones are untouched.
        if (getManifestResult.success()) {
            Manifest manifest = getManifestResult.getResource();

            getAdvertisementsProcessor().insertAdvertisements(manifest.getAdvertisementGroup());
            getTermsProcessor().insertTerms(manifest.getTermsOfUse());
            // Home, social media, calculators, categories, specials and contacts go straight into
            // the database helper, and the other sections go through their own processors. The
            // matching local reads follow the same split.
            getDbHelper().insertHome(manifest.getHome());
            getDbHelper().insertSocialMedia(manifest.getSocialMediaList().getList());
            getSharedNetworkProcessor().insertSocialNetworkList(manifest.getSharedNetworkList().getList());
            getDbHelper().insertCalculators(manifest.getCalculatorList().getList());
            getDbHelper().insertCategoryList(manifest.getCategoryList().getList());
            getFormProcessor().insertForm(manifest.getFormDetailList().getList());
            getMediaCenterCategoryProcessor().insertMediaCenterCategories(manifest.getMediaCenterCategoryList().getList());
            getDbHelper().insertSpecialList(manifest.getSpecialsList().getList());
            getLinksProcessor().insertLinks(manifest.getLinkList().getList());

            //Plugins
            getRatesProcessor().insertRatesGroupList(manifest.getRatesGroupList().getList());
            getDbHelper().insertContactList(manifest.getContactList().getList());
            // The branch and ATM lists go to the same processor, tagged by LocationType.
            // fetchLocationList passes that type back to read one group.
            getLocationProcessor().insertLocation(manifest.getLocationList(), LocationType.BRANCH);
            getLocationProcessor().insertLocation(manifest.getAtmLocationList(), LocationType.ATM);
            // Both RDC items come from the manifest; device settings reach the RDC processor only
            // through fetchDeviceSettings.
            getRDCProcessor().insertCustomVocabData(manifest.getCustomScreenData());
            getRDCProcessor().insertAccountTypes(manifest.getAccountTypes());
            getThemeProcessor().insertTheme(manifest.getTheme());
            getMediaItemProcessor().insertList(manifest.getMediaItemList());
            getWebsitesProcessor().insertWebsites(manifest.getWebsitesList().getList());

            // Goes through the private helper rather than the processor directly, so the
            // isMobileOptimized check runs before the insert.
            insertMobileBanking(manifest.getMobileBanking());
            getMessageProcessor().insertMessageList(manifest.getMessageList().getList());

            getNewsProcessor().insertNews(manifest.getNewsList().getList());
            getCustomScreenProcessor().insertCustomScreens(manifest.getCustomScreenList());

            getMobileAppSettingsProcessor().insertMobileAppSettings(manifest.getMobileAppSettings());

            //Snoop Wall
            ElleLixSettings elleLixSettings = manifest.getElleLixSettings();
            // The raw settings are stored first. The lines below then turn each integer flag into
            // an on/off switch, with any nonzero value meaning enabled: a root flag of 0 disables
            // ROOT, while 1 or 2 enables it.
            getElleLixSettingsProcessor().insertSettings(elleLixSettings);
            // A newer manifest's security settings switch the library's checks; the user's
            // toggles on the security screen last until then.
            getElleLixPrefs().setSettingEnabled(SettingsEnum.ROOT, elleLixSettings.getRoot() != 0);
            getElleLixPrefs().setSettingEnabled(SettingsEnum.ACCESSIBILITY_SERVICES, elleLixSettings.getAccessibility() != 0);
            getElleLixPrefs().setSettingEnabled(SettingsEnum.ADB, elleLixSettings.getAdb() != 0);
            // The getter and enum names differ here, getKeyboard to ALT_KEYBOARD and
            // getKillBackground to BG_PROCESSES, so check these pairs when adding a flag.
            getElleLixPrefs().setSettingEnabled(SettingsEnum.ALT_KEYBOARD, elleLixSettings.getKeyboard() != 0);
            getElleLixPrefs().setSettingEnabled(SettingsEnum.BG_PROCESSES, elleLixSettings.getKillBackground() != 0);
        }
        // Returned whether or not it succeeded, so the caller checks success() itself.
        return getManifestResult;
    }

    /**
     * Local read with no network call. RestMethodLocalResult wraps the cached group so callers
     * handle cached and remote data through the same RestMethodResult type.
     */
    public RestMethodResult<AdvertisementGroup> fetchAdvertisementGroup(Context context) {
        return new RestMethodLocalResult<>(getAdvertisementsProcessor().getAdvertisementGroup());
    }

    public RestMethodResult<TermsOfUse> fetchTermsOfUse(Context context) {
        return new RestMethodLocalResult<>(getTermsProcessor().getTerms());
    }

    public RestMethodResult<Home> fetchHome(Context context) {

        return new RestMethodLocalResult<>(getDbHelper().getHome());
    }

    /**
     * The helper returns a bare list, so it is put into a fresh SocialMediaList holder before
     * being wrapped as a local result.
     */
    public RestMethodResult<SocialMediaList> fetchSocialMediaList(Context context) {
        SocialMediaList socialMediaList = new SocialMediaList();
        socialMediaList.setList(getDbHelper().getSocialMediaItems());

        return new RestMethodLocalResult<SocialMediaList>(socialMediaList);
    }

    public RestMethodResult<SharedNetworkList> fetchSharedNetworkList(Context context) {
        SharedNetworkList sharedNetworkList = new SharedNetworkList();
        sharedNetworkList.setList(getSharedNetworkProcessor().getSharedNetworkList());

        return new RestMethodLocalResult<SharedNetworkList>(sharedNetworkList);
    }

    public RestMethodResult<CalculatorList> fetchCalculators(Context context) {
        CalculatorList calculatorList = new CalculatorList();
        calculatorList.setList(getDbHelper().getCalculators());

        return new RestMethodLocalResult<CalculatorList>(calculatorList);
    }

    /**
     * Returns the category list that fetchManifest stored through insertCategoryList.
     */
    public RestMethodResult<CategoryList> fetchPluginList(Context context) {
        CategoryList categoryList = new CategoryList();
        categoryList.setList(getDbHelper().getCategoryList());

        return new RestMethodLocalResult<CategoryList>(categoryList);

    }

    /**
     * Looks up one cached news item by id; no request goes to the server.
     */
    public RestMethodResult<News> fetchNewsDetail(Context context, Integer id) {
        return new RestMethodLocalResult<>(getNewsProcessor().getNewsDetails(id));
    }

    public RestMethodResult<FormDetails> fetchFormDetails(Context context, Integer id) {
        return new RestMethodLocalResult<>(getFormProcessor().getForm(id));
    }

    /**
     * Uses the processor's date-filtered list rather than everything fetchManifest inserted.
     */
    public RestMethodResult<NewsList> fetchNewsList(Context context) {
        NewsList newsList = new NewsList();
        newsList.setList(getNewsProcessor().getDateFilteredNewsList());

        return new RestMethodLocalResult<NewsList>(newsList);
    }

    public RestMethodResult<MediaCenterCategoryList> fetchMediaCenterCategoryList(Context context) {
        MediaCenterCategoryList mediaCenterCategoryList = new MediaCenterCategoryList();
        mediaCenterCategoryList.setList(getMediaCenterCategoryProcessor().getMediaCenterCategoryList());

        return new RestMethodLocalResult<MediaCenterCategoryList>(mediaCenterCategoryList);
    }

    /**
     * This is the only helper read in the class that is passed the context.
     */
    public RestMethodResult<SpecialsList> fetchSpecialsList(Context context) {
        SpecialsList specialsList = new SpecialsList();
        specialsList.setList(getDbHelper().getSpecialsList(context));

        return new RestMethodLocalResult<SpecialsList>(specialsList);
    }

    /**
     * PLUGINS
     */
    public RestMethodResult<RatesGroupList> fetchRatesGroupList(Context context) {
        // Rates groups come back from the processor that fetchManifest filled through
        // insertRatesGroupList.
        RatesGroupList ratesGroupList = new RatesGroupList();

        ratesGroupList.setList(getRatesProcessor().getRatesGroups());

        return new RestMethodLocalResult<RatesGroupList>(ratesGroupList);
    }

    /**
     * Filters the cached contacts by the given location id.
     */
    public RestMethodResult<ContactList> fetchContactList(Context context, Integer locationId) {
        ContactList contactList = new ContactList();
        contactList.setList(getDbHelper().getContactsList(locationId));

        return new RestMethodLocalResult<ContactList>(contactList);
    }

    /**
     * Unlike fetchLocationList, this searches on the server with the given criteria and caches
     * nothing; the results come straight from the request.
     */
    public RestMethodResult<LocationList> fetchLocationSearchList(Context context, LocationSearchCriteria criteria) {
        RestMethod<LocationList> method = new LocationSearchListMethod(context, getPrefs(), criteria);

        RestMethodResult<LocationList> result = method.execute();

        return result;
    }

    /**
     * Reads one group of cached locations; BRANCH and ATM are the two types fetchManifest stores.
     */
    public RestMethodResult<LocationList> fetchLocationList(Context context, LocationType locationType) {
        return new RestMethodLocalResult<LocationList>(getLocationProcessor().getLocations(locationType));
    }

    /**
     * On success the downloaded settings replace the cached ones in the RDC processor. A failed
     * request leaves the earlier settings in place and still returns the failed result.
     */
    public RestMethodResult<DeviceSettings> fetchDeviceSettings(Context context, UserCredentials userCredentials) {
        RestMethod<DeviceSettings> method = new DeviceSettingsMethod(context, getPrefs(), userCredentials);

        RestMethodResult<DeviceSettings> result = method.execute();

        if (result.success()) {
            getRDCProcessor().replaceCachetDeviceSettings(result.getResource());
        }

        return result;
    }

    /**
     * Sends the deposit with the user's credentials; the returned transaction is not cached.
     */
    public RestMethodResult<Transaction> depositCheck(Context context, UserCredentials userCredentials, CheckDeposit checkDeposit) {
        RestMethod<Transaction> method = new DepositCheckMethod(context, getPrefs(), userCredentials, checkDeposit);

        RestMethodResult<Transaction> result = method.execute();

        return result;
    }

    /**
     * The full list comes from the database helper, while a single form by id comes from the form
     * processor via fetchFormDetails. fetchManifest writes forms only through the processor.
     */
    public RestMethodResult<FormDetailsList> fetchFormsList(Context context) {
        FormDetailsList formDetailsList = new FormDetailsList();

        formDetailsList.setList(getDbHelper().getFormsList());

        return new RestMethodLocalResult<FormDetailsList>(formDetailsList);
    }

    public RestMethodResult<Theme> fetchTheme(Context context) {

        return new RestMethodLocalResult<>(getThemeProcessor().getTheme());
    }

    /**
     * Transaction history is always requested from the server with the given credentials, and no
     * local copy is kept here.
     */
    public RestMethodResult<TransactionList> fetchTransactions(Context context, UserCredentials userCredentials) {
        RestMethod<TransactionList> method = new TransactionHistoryMethod(context, getPrefs(), userCredentials);

        RestMethodResult<TransactionList> result = method.execute();

        return result;

    }

    /**
     * Reads cached media items, filtered by the category object passed in.
     */
    public RestMethodResult<MediaItemList> fetchMediaItemsInCategory(Context context, MediaCenterCategory mediaCenterCategory) {
        MediaItemList mediaItemList = new MediaItemList();
        mediaItemList.setList(getMediaItemProcessor().getMediaItemList(mediaCenterCategory));

        return new RestMethodLocalResult<MediaItemList>(mediaItemList);
    }

    /**
     * The CheckImageMethod constructor takes the credentials before the image parameters, which is
     * the reverse of this method's signature, so keep that order when editing.
     */
    public RestMethodResult<CheckImage> fetchCheckImage(Context context, CheckImageParams checkImageParams, UserCredentials userCredentials) {
        RestMethod<CheckImage> method = new CheckImageMethod(context, getPrefs(), userCredentials, checkImageParams);

        RestMethodResult<CheckImage> result = method.execute();

        return result;
    }

    /**
     * Registration returns the server's User, and nothing is stored locally; addAccount below
     * behaves the same way.
     */
    public RestMethodResult<User> registerUser(Context context, User user) {
        RestMethod<User> method = new RegisterUserMethod(context, getPrefs(), user);

        RestMethodResult<User> result = method.execute();

        return result;
    }

    public RestMethodResult<User> addAccount(Context context, Account account, String username) {
        RestMethod<User> method = new AddAccountMethod(context, getPrefs(), account, username);

        RestMethodResult<User> result = method.execute();

        return result;
    }

    /**
     * Websites are looked up by a String id, whereas news, forms and custom screens use numeric
     * ids.
     */
    public RestMethodResult<Website> fetchWebsite(Context context, String id) {
        return new RestMethodLocalResult<>(getWebsitesProcessor().getWebsite(id));
    }

    /**
     * The only public fetch with no context parameter; it reads the settings that fetchManifest
     * stored.
     */
    public RestMethodResult<MobileAppSettings> fetchMobileAppSettings() {
        return new RestMethodLocalResult<>(getMobileAppSettingsProcessor().getMobileAppSettings());
    }

    /**
     * Called from fetchManifest. The object is passed to the processor whichever way the
     * isMobileOptimized check goes.
     */
    private void insertMobileBanking(MobileBanking mobileBanking) {
        if (mobileBanking.isMobileOptimized()){
            mobileBanking.getOptimizationInsertion();
        }
        getMobileBankingProcessor().insertMobileBanking(mobileBanking);
    }

    public RestMethodResult<MobileBanking> fetchMobileBanking(Context context) {
        return new RestMethodLocalResult<>(getMobileBankingProcessor().getMobileBanking());
    }

    /**
     * Downloads the location filter options and caches them in the options processor on success.
     * No method in this class reads them back.
     */
    public RestMethodResult<LocationOptionsList> fetchLocationOptions(Context context) {
        RestMethod<LocationOptionsList> method = new LocationOptionListMethod(context, getPrefs());

        RestMethodResult<LocationOptionsList> result = method.execute();

        if (result.success()) {
            getLocationOptionsProcessor().insertLocationOptions(result.getResource());
        }

        return result;
    }

    /**
     * The submitted data is saved to preferences after the request whether or not it succeeded, so
     * the stored copy is what was sent, not what the server accepted.
     */
    public RestMethodResult<UserData> submitUserData(Context context, UserData userData) {
        RestMethod<UserData> method = new SubmitMobileUserDataMethod(context, getPrefs(), userData);

        RestMethodResult<UserData> result = method.execute();

        getPrefs().setUserData(userData);

        return result;
    }

    /**
     * Uses the date-filtered message list, the same approach fetchNewsList takes for news. Here
     * the processor returns the MessageList holder directly.
     */
    public RestMethodResult<MessageList> fetchMessageList(Context context) {
        return new RestMethodLocalResult<>(getMessageProcessor().getDateFilteredMessageList());
    }

    /**
     * Message ids are Long here, custom screens take an int and news takes an Integer; pass the id
     * type each processor expects.
     */
    public RestMethodResult<Message> fetchMessage(Context context, Long messageId) {

        return new RestMethodLocalResult<Message>(getMessageProcessor().getMessage(messageId));
    }

    public RestMethodResult<CustomScreen> fetchCustomScreen(Context context, int id) {
        return new RestMethodLocalResult<>(getCustomScreenProcessor().fetchCustomScreen(id));
    }

    /**
     * Sends the username to the server to start a password reset; the response is returned
     * unchanged and nothing is stored.
     */
    public RestMethodResult<SecurityRequestResponse>sendPasswordResetRequest(Context context, String username){
        RestMethod<SecurityRequestResponse> method = new ResetPasswordRequestMethod(context, getPrefs(), username);

        RestMethodResult<SecurityRequestResponse> result = method.execute();

        return result;
    }

    /**
     * Sends the email address to request the username; as with the reset request, nothing is
     * cached.
     */
    public RestMethodResult<SecurityRequestResponse> sendUsernameRetrievalRequest(Context context, String emailAddress){
        RestMethod<SecurityRequestResponse> method = new UsernameRequestMethod(context, getPrefs(), emailAddress);

        RestMethodResult<SecurityRequestResponse> result = method.execute();

        return result;

    }
    /**
     * Remote Deposit
     */

    public RestMethodResult<NotificationsToken> generateRDCToken(Context context, UserCredentials userCredentials) {
        // Remote deposit notification calls. The token returned here is passed, with the same
        // credentials, to the get, delete and put methods below, which all require one.
        RestMethod<NotificationsToken> method = new GenerateTokenMethod(context, getPrefs(), userCredentials);

        RestMethodResult<NotificationsToken> result = method.execute();

        return result;
    }

    public RestMethodResult<NotificationsSettings> getRDCNotificationsSettings(Context context, NotificationsToken notificationsToken, UserCredentials userCredentials) {
        RestMethod<NotificationsSettings> method = new GetNotificationsSettingsMethod(context, getPrefs(), notificationsToken, userCredentials);

        RestMethodResult<NotificationsSettings> result = method.execute();

        return result;
    }

    public RestMethodResult<NotificationsSettings> deleteRDCNotificationsSettings(Context context, NotificationsToken notificationsToken, UserCredentials userCredentials) {
        RestMethod<NotificationsSettings> method = new DeleteNotificationsSettingsMethod(context, getPrefs(), notificationsToken, userCredentials);

        RestMethodResult<NotificationsSettings> result = method.execute();

        return result;
    }

    /**
     * Only the put call takes apid, an extra String forwarded untouched to
     * PutNotificationsSettingsMethod.
     */
    public RestMethodResult<NotificationsSettings> putRDCNotificationsSettings(Context context, NotificationsToken notificationsToken, UserCredentials userCredentials, String apid) {
        RestMethod<NotificationsSettings> method = new PutNotificationsSettingsMethod(context, getPrefs(), notificationsToken, userCredentials, apid);

        RestMethodResult<NotificationsSettings> result = method.execute();

        return result;
    }

    /**
     * The public methods above reach every collaborator only through these private getters.
     */
    private CreditUnionDbHelper getDbHelper() {
        return dbHelper;
    }

    /**
     * Package-private setters let code in this package replace an injected collaborator. The
     * replacement takes effect on the next call that reads it.
     */
    void setDbHelper(CreditUnionDbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    private TermsProcessor getTermsProcessor() {
        return termsProcessor;
    }

    private NewsProcessor getNewsProcessor() {
        return newsProcessor;
    }

    void setNewsProcessor(NewsProcessor newsProcessor) {
        this.newsProcessor = newsProcessor;
    }

    private MediaCenterCategoryProcessor getMediaCenterCategoryProcessor() {
        return mediaCenterCategoryProcessor;
    }

    private RatesGroupProcessor getRatesProcessor() {
        return ratesGroupProcessor;
    }

    void setRatesProcessor(RatesGroupProcessor ratesGroupProcessor) {
        this.ratesGroupProcessor = ratesGroupProcessor;
    }

    private RDCProcessor getRDCProcessor() {
        return rdcProcessor;
    }

    void setRDCProcessor(RDCProcessor rdcProcessor) {
        this.rdcProcessor = rdcProcessor;
    }

    /**
     * Assigns the terms processor, which fetchTermsOfUse and fetchManifest's insertTerms both go
     * through.
     */
    void setAboutProcessor(TermsProcessor aboutProcessor) {
        this.termsProcessor = aboutProcessor;
    }

    private ThemeProcessor getThemeProcessor() {
        return themeProcessor;
    }

    void setThemeProcessor(ThemeProcessor themeProcessor) {
        this.themeProcessor = themeProcessor;
    }

    /**
     * Public, unlike the other accessors, so code outside this package can read or swap the form
     * processor.
     */
    public FormProcessor getFormProcessor() {
        return formProcessor;
    }

    public void setFormProcessor(FormProcessor formProcessor) {
        this.formProcessor = formProcessor;
    }

    /**
     * Every remote method reads prefs through this getter when building its RestMethod.
     */
    private SharedPreferencesUtil getPrefs() {
        return prefs;
    }

    void setPrefs(SharedPreferencesUtil prefs) {
        this.prefs = prefs;
    }

    private MediaItemProcessor getMediaItemProcessor() {
        return mediaItemProcessor;
    }

    void setMediaItemProcessor(MediaItemProcessor mediaItemProcessor) {
        this.mediaItemProcessor = mediaItemProcessor;
    }

    private LocationProcessor getLocationProcessor() {
        return locationProcessor;
    }

    void setLocationProcessor(LocationProcessor locationProcessor) {
        this.locationProcessor = locationProcessor;
    }

    private AdvertisementsProcessor getAdvertisementsProcessor() {
        return advertisementsProcessor;
    }

    void setAdvertisementsProcessor(AdvertisementsProcessor advertisementsProcessor) {
        this.advertisementsProcessor = advertisementsProcessor;
    }

    private MobileBankingProcessor getMobileBankingProcessor() {
        return mobileBankingProcessor;
    }

    void setMobileBankingProcessor(MobileBankingProcessor mobileBankingProcessor) {
        this.mobileBankingProcessor = mobileBankingProcessor;
    }

    private LocationOptionsProcessor getLocationOptionsProcessor () {
        return locationOptionsProcessor;
    }

    void setLocationOptionsProcessor(LocationOptionsProcessor locationOptionsProcessor) {
        this.locationOptionsProcessor = locationOptionsProcessor;
    }

    private MessageProcessor getMessageProcessor(){
        return messageProcessor;
    }

    void setMessageProcessor(MessageProcessor messageProcessor){
        this.messageProcessor = messageProcessor;
    }

    private SharedNetworkProcessor getSharedNetworkProcessor() {
        return sharedNetworkProcessor;
    }

    void setSharedNetworkProcessor(SharedNetworkProcessor sharedNetworkProcessor) {
        this.sharedNetworkProcessor = sharedNetworkProcessor;
    }

    private CustomScreenProcessor getCustomScreenProcessor() {
        return customScreenProcessor;
    }

    void setCustomScreenProcessor(CustomScreenProcessor customScreenProcessor) {
        this.customScreenProcessor = customScreenProcessor;
    }

    private LinksProcessor getLinksProcessor() {
        return linksProcessor;
    }

    void setLinksProcessor(LinksProcessor linksProcessor) {
        this.linksProcessor = linksProcessor;
    }

    private WebsitesProcessor getWebsitesProcessor(){
        return websitesProcessor;
    }

    void setWebsitesProcessor(WebsitesProcessor websitesProcessor) {
        this.websitesProcessor = websitesProcessor;
    }

    private MobileAppSettingsProcessor getMobileAppSettingsProcessor() {
        return mobileAppSettingsProcessor;
    }

    void setMobileAppSettingsProcessor(MobileAppSettingsProcessor mobileAppSettingsProcessor) {
        this.mobileAppSettingsProcessor = mobileAppSettingsProcessor;
    }

    private ElleLixSettingsProcessor getElleLixSettingsProcessor() {
        return elleLixSettingsProcessor;
    }

    void setElleLixSettingsProcessor(ElleLixSettingsProcessor elleLixSettingsProcessor) {
        this.elleLixSettingsProcessor = elleLixSettingsProcessor;
    }

    /**
     * The only accessor for the library preferences; within this class, fetchManifest is its only
     * caller.
     */
    private PreferencesUtil getElleLixPrefs() {
        return elleLixPrefs;
    }
}
