/*
 * Parses the full app configuration JSON into one object that holds every section as a typed model
 * or list. The constructor checks each top-level key in turn and builds that section only when the
 * key is present and not JSON null. List fields start as empty lists, so an absent list section
 * reads back empty. Single-object sections such as terms, home, theme and the settings objects
 * stay null instead. Any present but malformed section throws JSONException and aborts the whole
 * parse, and toContentValues always throws IllegalStateException.
 */
package com.obtebex.cuae.model;

import android.content.ContentValues;
import android.content.Context;

import com.obtebex.cuae.model.list.AccountTypesList;
import com.obtebex.cuae.model.list.CalculatorList;
import com.obtebex.cuae.model.list.CategoryList;
import com.obtebex.cuae.model.list.ContactList;
import com.obtebex.cuae.model.list.CustomScreenList;
import com.obtebex.cuae.model.list.FormDetailsList;
import com.obtebex.cuae.model.list.LinkList;
import com.obtebex.cuae.model.list.LocationList;
import com.obtebex.cuae.model.list.MediaCenterCategoryList;
import com.obtebex.cuae.model.list.MediaItemList;
import com.obtebex.cuae.model.list.MessageList;
import com.obtebex.cuae.model.list.NewsList;
import com.obtebex.cuae.model.list.RatesGroupList;
import com.obtebex.cuae.model.list.SharedNetworkList;
import com.obtebex.cuae.model.list.SocialMediaList;
import com.obtebex.cuae.model.list.SpecialsList;
import com.obtebex.cuae.model.list.WebsitesList;
import com.obtebex.cuae.model.vocab.CustomScreenData;
import com.obtebex.cuae.util.DeviceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Manifest implements Resource {

    /**
     * This and every other field without an initializer stays null until the constructor finds its
     * key or a setter is called.
     */
    private TermsOfUse termsOfUse;
    private Home home;
    /**
     * Initialized to an empty list so its getter returns an empty list rather than null when the
     * section is absent or the no-argument constructor is used; the other list fields below follow
     * the same rule.
     */
    private SocialMediaList socialMediaList = new SocialMediaList();
    private SharedNetworkList sharedNetworkList = new SharedNetworkList();
    private CalculatorList calculatorList = new CalculatorList();
    private CategoryList categoryList = new CategoryList();
    private FormDetailsList formDetailList = new FormDetailsList();
    private MediaCenterCategoryList mediaCenterCategoryList = new MediaCenterCategoryList();
    private SpecialsList specialsList = new SpecialsList();
    private LinkList linkList = new LinkList();
    private RatesGroupList ratesGroupList = new RatesGroupList();
    private ContactList contactList = new ContactList();
    private LocationList locationList = new LocationList();
    /**
     * ATM locations are held apart from branch locations, though both use LocationList.
     */
    private LocationList atmLocationList = new LocationList();
    private CustomScreenData customScreenData;
    private Theme theme;
    private MediaItemList mediaItemList = new MediaItemList();
    private WebsitesList websitesList = new WebsitesList();
    private MobileBanking mobileBanking;
    private MessageList messageList = new MessageList();
    private NewsList newsList = new NewsList();
    private CustomScreenList customScreenList = new CustomScreenList();
    private MobileAppSettings mobileAppSettings;
    private AdvertisementGroup advertisementGroup;
    /**
     * Filled only from the remote_deposit section, together with customScreenData.
     */
    private AccountTypesList accountTypes = new AccountTypesList();
    private ElleLixSettings elleLixSettings;

    public Manifest() {

    }

    /**
     * The context is used only to read resources for the tablet check passed to CategoryList.
     * toolbar is the one required key: if it is missing, getString throws JSONException before any
     * other section is read.
     */
    public Manifest(Context context, JSONObject manifestData) throws JSONException {
        setCategoryList(new CategoryList(manifestData.getString("toolbar"), DeviceUtil.isTablet(context.getResources())));

        // Requires both keys to be present, yet passes the whole manifest object to
        // AdvertisementGroup rather than one sub-object.
        if (!manifestData.isNull("settings") && !manifestData.isNull("advertisements")) {
            setAdvertisementGroup(new AdvertisementGroup(manifestData));
        }

        if (!manifestData.isNull("term")) {
            setTermsOfUse(new TermsOfUse(manifestData.getJSONObject("term")));
        }

        // isNull is true both for a missing key and for an explicit JSON null, so either case
        // skips the section.
        if (!manifestData.isNull("home_screens")) {
            JSONArray homeScreensJSONArray = manifestData.getJSONArray("home_screens");
            // Only the first home screen is used; an empty array makes getJSONObject(0) throw
            // JSONException.
            JSONObject homeScreensJSONObject = homeScreensJSONArray.getJSONObject(0);
            setHome(new Home(homeScreensJSONObject));
        }

        if (!manifestData.isNull("social_media")) {
            JSONArray socialMediaDataJSONArray = manifestData.getJSONArray("social_media");
            setSocialMediaList(new SocialMediaList(socialMediaDataJSONArray));
        }

        if (!manifestData.isNull("shared_networks")) {
            JSONArray sharedNetworksDataJSONArray = manifestData.getJSONArray("shared_networks");
            setSharedNetworkList(new SharedNetworkList(sharedNetworksDataJSONArray));
        }

        if (!manifestData.isNull("calculators")) {
            JSONArray calculatorDataJSONArray = manifestData.getJSONArray("calculators");
            setCalculatorList(new CalculatorList(calculatorDataJSONArray));
        }

        if (!manifestData.isNull("forms")) {
            JSONArray formsArray = manifestData.getJSONArray("forms");
            setFormDetailList(new FormDetailsList(formsArray));
        }

        if (!manifestData.isNull("categories")) {
            JSONArray mediaCenterDataJSONArray = manifestData.getJSONArray("categories");
            // This list and specials receive the array re-serialized as a string, while the other
            // lists here take the JSONArray itself.
            setMediaCenterCategoryList(new MediaCenterCategoryList(mediaCenterDataJSONArray.toString()));
        }

        if (!manifestData.isNull("specials")) {
            JSONArray specialsDataJSONArray = manifestData.getJSONArray("specials");
            setSpecialsList(new SpecialsList(specialsDataJSONArray.toString()));
        }

        if (!manifestData.isNull("links")) {
            JSONArray linkDataJSONArray = manifestData.getJSONArray("links");
            setLinkList(new LinkList(linkDataJSONArray));
        }

        if (!manifestData.isNull("rate_groups")) {
            JSONArray rateGroupDataArray = manifestData.getJSONArray("rate_groups");
            setRatesGroupList(new RatesGroupList(rateGroupDataArray));
        }

        if (!manifestData.isNull("contacts")) {
            JSONArray contactDataArray = manifestData.getJSONArray("contacts");
            setContactList(new ContactList(contactDataArray));
        }

        // Branch and ATM locations come from separate keys and go into separate lists.
        if (!manifestData.isNull("branch_locations")) {
            JSONArray locationsJSONArray = manifestData.getJSONArray("branch_locations");
            setLocationList(new LocationList(locationsJSONArray));
        }

        if (!manifestData.isNull("atm_locations")) {
            JSONArray atmLocationsJSONArray = manifestData.getJSONArray("atm_locations");
            setAtmLocationList(new LocationList(atmLocationsJSONArray));
        }

        if (!manifestData.isNull("remote_deposit")) {
            // cachet_accounts is required inside remote_deposit. The same remote_deposit object
            // also feeds CustomScreenData, so a parse that gets past this block has set both
            // fields.
            JSONArray cachetAccountsJSONArray = manifestData.getJSONObject("remote_deposit").getJSONArray("cachet_accounts");
            setAccountTypes(new AccountTypesList(cachetAccountsJSONArray));
            JSONObject customScreenDataJSONObject = manifestData.getJSONObject("remote_deposit");
            setCustomScreenData(new CustomScreenData(customScreenDataJSONObject));
        }

        if (!manifestData.isNull("theme")) {
            setTheme(new Theme(manifestData.getJSONObject("theme")));
        }

        if (!manifestData.isNull("media")) {
            setMediaItemList(new MediaItemList(manifestData.getJSONArray("media")));
        }

        if (!manifestData.isNull("websites")) {
            setWebsitesList(new WebsitesList(manifestData.getJSONArray("websites")));
        }

        if (!manifestData.isNull("mobile_bankings")) {
            JSONArray mobileBankingsJSONArray = manifestData.getJSONArray("mobile_bankings");
            // As with home_screens, only element 0 is kept, and an empty array throws
            // JSONException.
            JSONObject mobileBankingsJSONObject = mobileBankingsJSONArray.getJSONObject(0);
            setMobileBanking(new MobileBanking(mobileBankingsJSONObject));
        }

        if (!manifestData.isNull("messages")) {
            JSONArray messagesJSONArray = manifestData.getJSONArray("messages");
            setMessageList(new MessageList(messagesJSONArray));
        }

        if (!manifestData.isNull("news_items")) {
            JSONArray newsItemsJSONArray = manifestData.getJSONArray("news_items");
            setNewsList(new NewsList(newsItemsJSONArray));
        }

        if (!manifestData.isNull("custom_screens")) {
            JSONArray customScreensJSONArray = manifestData.getJSONArray("custom_screens");
            setCustomScreenList(new CustomScreenList(customScreensJSONArray));
        }

        if (!manifestData.isNull("mobile_app")) {
            setMobileAppSettings(new MobileAppSettings(manifestData.getJSONObject("mobile_app")));
        }

        // The last section read; it is independent of all earlier ones, so their order can change
        // without effect.
        if (!manifestData.isNull("ellelix")) {
            setElleLixSettings(new ElleLixSettings(manifestData.getJSONObject("ellelix")));
        }
    }

    @Override
    public ContentValues toContentValues() {
        throw new IllegalStateException("This should never be called. each piece of the manifest needs to be inserted into the DB one at a time");
    }

    /**
     * Null unless both settings and advertisements were present.
     */
    public AdvertisementGroup getAdvertisementGroup() {
        return advertisementGroup;
    }

    public void setAdvertisementGroup(AdvertisementGroup advertisementGroup) {
        this.advertisementGroup = advertisementGroup;
    }

    public TermsOfUse getTermsOfUse() {
        return termsOfUse;
    }

    public void setTermsOfUse(TermsOfUse termsOfUse) {
        this.termsOfUse = termsOfUse;
    }

    /**
     * Built from the first home_screens element only; null when the key is absent.
     */
    public Home getHome() {
        return home;
    }

    public void setHome(Home home) {
        this.home = home;
    }

    public SocialMediaList getSocialMediaList() {
        return socialMediaList;
    }

    public void setSocialMediaList(SocialMediaList socialMediaList) {
        this.socialMediaList = socialMediaList;
    }

    public SharedNetworkList getSharedNetworkList() {
        return sharedNetworkList;
    }

    public void setSharedNetworkList(SharedNetworkList sharedNetworkList) {
        this.sharedNetworkList = sharedNetworkList;
    }

    public CalculatorList getCalculatorList() {
        return calculatorList;
    }

    public void setCalculatorList(CalculatorList calculatorList) {
        this.calculatorList = calculatorList;
    }

    /**
     * Unlike the other list fields, the parsing constructor always replaces this one, using the
     * toolbar string.
     */
    public CategoryList getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(CategoryList categoryList) {
        this.categoryList = categoryList;
    }

    public FormDetailsList getFormDetailList() {
        return formDetailList;
    }

    public void setFormDetailList(FormDetailsList formDetailList) {
        this.formDetailList = formDetailList;
    }

    public MediaCenterCategoryList getMediaCenterCategoryList() {
        return mediaCenterCategoryList;
    }

    public void setMediaCenterCategoryList(MediaCenterCategoryList mediaCenterCategoryList) {
        this.mediaCenterCategoryList = mediaCenterCategoryList;
    }

    public SpecialsList getSpecialsList() {
        return specialsList;
    }

    public void setSpecialsList(SpecialsList specialsList) {
        this.specialsList = specialsList;
    }

    public LinkList getLinkList() {
        return linkList;
    }

    public void setLinkList(LinkList linkList) {
        this.linkList = linkList;
    }

    public RatesGroupList getRatesGroupList() {
        return ratesGroupList;
    }

    public void setRatesGroupList(RatesGroupList ratesGroupList) {
        this.ratesGroupList = ratesGroupList;
    }

    public ContactList getContactList() {
        return contactList;
    }

    public void setContactList(ContactList contactList) {
        this.contactList = contactList;
    }

    public LocationList getLocationList() {
        return locationList;
    }

    public void setLocationList(LocationList locationList) {
        this.locationList = locationList;
    }

    /**
     * Set together with the account types from remote_deposit; null otherwise.
     */
    public CustomScreenData getCustomScreenData() {
        return customScreenData;
    }

    public void setCustomScreenData(CustomScreenData customScreenData) {
        this.customScreenData = customScreenData;
    }

    public Theme getTheme() {
        return theme;
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
    }

    public MediaItemList getMediaItemList() {
        return mediaItemList;
    }

    public void setMediaItemList(MediaItemList mediaItemList) {
        this.mediaItemList = mediaItemList;
    }

    public WebsitesList getWebsitesList() {
        return websitesList;
    }

    public void setWebsitesList(WebsitesList websitesList) {
        this.websitesList = websitesList;
    }

    /**
     * Built from the first mobile_bankings element only; null when the key is absent.
     */
    public MobileBanking getMobileBanking() {
        return mobileBanking;
    }

    public void setMobileBanking(MobileBanking mobileBanking) {
        this.mobileBanking = mobileBanking;
    }

    public MessageList getMessageList() {
        return messageList;
    }

    public void setMessageList(MessageList messageList) {
        this.messageList = messageList;
    }

    public CustomScreenList getCustomScreenList() {
        return customScreenList;
    }

    public void setCustomScreenList(CustomScreenList customScreenList) {
        this.customScreenList = customScreenList;
    }

    /**
     * Filled from atm_locations, while branch_locations goes to getLocationList.
     */
    public LocationList getAtmLocationList() {
        return atmLocationList;
    }

    public void setAtmLocationList(LocationList atmLocationList) {
        this.atmLocationList = atmLocationList;
    }

    public NewsList getNewsList() {
        return newsList;
    }

    public void setNewsList(NewsList newsList) {
        this.newsList = newsList;
    }

    public MobileAppSettings getMobileAppSettings() {
        return mobileAppSettings;
    }

    public void setMobileAppSettings(MobileAppSettings mobileAppSettings) {
        this.mobileAppSettings = mobileAppSettings;
    }

    public ElleLixSettings getElleLixSettings() {
        return elleLixSettings;
    }

    public void setElleLixSettings(ElleLixSettings elleLixSettings) {
        this.elleLixSettings = elleLixSettings;
    }

    /**
     * Empty unless remote_deposit was present, in which case it holds that section's
     * cachet_accounts.
     */
    public AccountTypesList getAccountTypes() {
        return accountTypes;
    }

    public void setAccountTypes(AccountTypesList accountTypes) {
        this.accountTypes = accountTypes;
    }


}
