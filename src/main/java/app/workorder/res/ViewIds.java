/*
 * Names sixty-four view ids, each read straight from the R.id entry of exactly the same name,
 * camelCase included. Renaming an id in a layout therefore means renaming its field here too, or
 * this class stops compiling.
 */
package app.workorder.res;

import com.hikvision.security.mobile.R;

/**
 * View ids of the work-order screens (x = R.id.x).
 */
public final class ViewIds {
    public static final int acceptButton = R.id.acceptButton;
    /**
     * addressText and orderAddress below are two separate ids, so each one finds its own view.
     */
    public static final int addressText = R.id.addressText;
    public static final int backImage = R.id.backImage;
    public static final int backLayout = R.id.backLayout;
    /**
     * bottomBar and bottomLayout are distinct ids, and neither stands in for the other.
     */
    public static final int bottomBar = R.id.bottomBar;
    public static final int bottomLayout = R.id.bottomLayout;
    /**
     * The checkResult, checker and finishDesc groups each pair a Layout id with a separate Text
     * id, so the row and its text are looked up by different fields.
     */
    public static final int checkResultLayout = R.id.checkResultLayout;
    public static final int checkResultText = R.id.checkResultText;
    public static final int checkerLayout = R.id.checkerLayout;
    public static final int checkerText = R.id.checkerText;
    /**
     * contactLayout, contactNameText and contactText are three separate ids.
     */
    public static final int contactLayout = R.id.contactLayout;
    public static final int contactNameText = R.id.contactNameText;
    public static final int contactText = R.id.contactText;
    public static final int contentEdit = R.id.contentEdit;
    public static final int createTimeText = R.id.createTimeText;
    public static final int creatorText = R.id.creatorText;
    public static final int deleteLayout = R.id.deleteLayout;
    public static final int descriptionText = R.id.descriptionText;
    public static final int emergencyIcon = R.id.emergencyIcon;
    /**
     * emptyViewOne and emptyViewTwo match listOne, listTwo, listOneLayout and listTwoLayout by
     * suffix; all six are separate ids.
     */
    public static final int emptyViewOne = R.id.emptyViewOne;
    public static final int emptyViewTwo = R.id.emptyViewTwo;
    public static final int endTimeText = R.id.endTimeText;
    public static final int finishButton = R.id.finishButton;
    public static final int finishDescLayout = R.id.finishDescLayout;
    public static final int finishDescText = R.id.finishDescText;
    /**
     * finishTime, finishTimeLayout and finishTimeText are three separate ids, and finishTime
     * aliases neither of the others.
     */
    public static final int finishTime = R.id.finishTime;
    public static final int finishTimeLayout = R.id.finishTimeLayout;
    public static final int finishTimeText = R.id.finishTimeText;
    public static final int headerTitle = R.id.headerTitle;
    public static final int iconView = R.id.iconView;
    /**
     * imageGrid and photoGrid are different ids, as are photoPager and viewPager below.
     */
    public static final int imageGrid = R.id.imageGrid;
    public static final int imageLayout = R.id.imageLayout;
    public static final int indexText = R.id.indexText;
    public static final int itemImage = R.id.itemImage;
    public static final int listOne = R.id.listOne;
    public static final int listOneLayout = R.id.listOneLayout;
    public static final int listTwo = R.id.listTwo;
    public static final int listTwoLayout = R.id.listTwoLayout;
    public static final int orderAddress = R.id.orderAddress;
    public static final int orderContent = R.id.orderContent;
    public static final int orderNoText = R.id.orderNoText;
    public static final int orderStatus = R.id.orderStatus;
    public static final int orderStatusLayout = R.id.orderStatusLayout;
    public static final int orderTime = R.id.orderTime;
    /**
     * orderTitle, headerTitle and titleText are three separate ids.
     */
    public static final int orderTitle = R.id.orderTitle;
    public static final int orderTypeIcon = R.id.orderTypeIcon;
    public static final int pendingActionLayout = R.id.pendingActionLayout;
    public static final int photoGrid = R.id.photoGrid;
    public static final int photoPager = R.id.photoPager;
    public static final int rejectButton = R.id.rejectButton;
    public static final int shareIcon = R.id.shareIcon;
    public static final int statusText = R.id.statusText;
    public static final int submitButton = R.id.submitButton;
    /**
     * tabOne and tabTwo mirror each other with a Button, an Indicator and a Label each, six ids in
     * all.
     */
    public static final int tabOneButton = R.id.tabOneButton;
    public static final int tabOneIndicator = R.id.tabOneIndicator;
    public static final int tabOneLabel = R.id.tabOneLabel;
    public static final int tabTwoButton = R.id.tabTwoButton;
    public static final int tabTwoIndicator = R.id.tabTwoIndicator;
    public static final int tabTwoLabel = R.id.tabTwoLabel;
    /**
     * titleIcon, titleText and titleView are three ids, and typeIcon is distinct from
     * orderTypeIcon above.
     */
    public static final int titleIcon = R.id.titleIcon;
    public static final int titleText = R.id.titleText;
    public static final int titleView = R.id.titleView;
    public static final int typeIcon = R.id.typeIcon;
    public static final int viewPager = R.id.viewPager;
}
