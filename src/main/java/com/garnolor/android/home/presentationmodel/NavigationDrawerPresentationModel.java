/*
 * Model behind the navigation drawer. The nested DrawerContentController builds the item list,
 * keeps the selected entry as a raw index from 0 to 8, and turns clicks into NavigationListener
 * calls. The outer class forwards to it and reports changes to one PropertyListener under the
 * names drawer.content, drawer.selection and drawer.lock. Raw indices are fixed, but raw 2 appears
 * in the list only while deals are enabled and raw 3 only while the holiday provider is visible,
 * so adjustIndex and toRawPosition convert between raw indices and list positions. buildItems
 * records both flags, and updateItems rebuilds the list when either has changed.
 */
package com.garnolor.android.home.presentationmodel;

import com.garnolor.android.R;

import java.util.ArrayList;

import unnamed.DealsProvider;
import unnamed.DrawerItem;
import unnamed.HolidayProvider;
import unnamed.MyHrsAccountManager;
import unnamed.PropertyListener;
import unnamed.SelectionListener;
import unnamed.StringUtils;

public class NavigationDrawerPresentationModel {

    public DrawerContent drawerContent;
    public MyHrsAccountManager accountManager;
    /**
     * Set by selectAndLockDrawer and cleared only by unlockDrawer.
     */
    public boolean drawerLocked = false;
    public PropertyListener propertyListener;

    public NavigationDrawerPresentationModel(
            MyHrsAccountManager accountManager,
            HolidayProvider holidayProvider,
            DealsProvider dealsProvider
    ) {
        this.accountManager = accountManager;
        drawerContent = new DrawerContentController(holidayProvider, dealsProvider);

        // Without an account, the account item is left as buildItems made it.
        if (accountManager.getAccount() != null) {
            drawerContent.setAccountTitle(accountManager.getAccount().getUserName());
        }
    }

    public void setNavigationListener(NavigationListener navigationListener) {
        drawerContent.setNavigationListener(navigationListener);
    }

    public void setBookingsBadge(int badgeValue) {
        drawerContent.setBookingsBadge(badgeValue);
        // Badge changes alter the items in place, so they are announced as a content change.
        notifyPropertyChanged("drawer.content");
    }

    public void setSelectedPosition(int position) {
        drawerContent.setSelectedPosition(position);
    }

    public void setFavouritesBadge(int badgeValue) {
        drawerContent.setFavouritesBadge(badgeValue);
        notifyPropertyChanged("drawer.content");
    }

    public void refreshContent() {
        // updateItems returns true only when it rebuilt the list, so listeners are told only then.
        boolean changed = drawerContent.updateItems();

        if (changed) {
            notifyPropertyChanged("drawer.content");
        }
    }

    public void selectMyBookings() {
        // Raw index 4, bookings, becomes selected; no NavigationListener method is called here.
        drawerContent.applySuggestion(DrawerContent.SelectionSuggestion.SUGGEST_SHOW_MY_BOOKINGS_POSITION);
        notifyPropertyChanged("drawer.selection");
    }

    public void selectDeals() {
        drawerContent.applySuggestion(DrawerContent.SelectionSuggestion.SUGGEST_SHOW_DEALS_POSITION);
    }

    public void selectHolidays() {
        drawerContent.applySuggestion(DrawerContent.SelectionSuggestion.SUGGEST_SHOW_HRS_HOLIDAYS_POSITION);
    }

    public void unlockDrawer() {
        drawerLocked = false;
        notifyPropertyChanged("drawer.lock");
    }

    public void setSelectionListener(SelectionListener listener) {
        drawerContent.setSelectionListener(listener);
    }

    public boolean isDrawerLocked() {
        return drawerLocked;
    }

    public void selectAndLockDrawer(int position) {
        // While locked, further calls are ignored, so only the first selection after unlockDrawer
        // navigates.
        if (!drawerLocked) {
            drawerContent.onItemSelected(position);
            notifyPropertyChanged("drawer.selection");

            drawerLocked = true;
            notifyPropertyChanged("drawer.lock");
        }
    }

    public ArrayList<DrawerItem> getItems() {
        return drawerContent.getItems();
    }

    public void refreshAccountItem() {
        if (accountManager.getAccount() != null) {
            drawerContent.setAccountTitle(accountManager.getAccount().getUserName());
        } else {
            // An empty title makes the account item show the login title, and makes raw index 6
            // open login instead of the account.
            drawerContent.setAccountTitle("");
        }

        final DrawerContent.SelectionSuggestion suggestion = drawerContent.getSelectionSuggestion();
        drawerContent.applySuggestion(suggestion);

        notifyPropertyChanged("drawer.content");
        notifyPropertyChanged("drawer.selection");
    }

    public int getSelectedPosition() {
        return drawerContent.getDisplayPosition();
    }

    public void setPropertyListener(PropertyListener propertyListener) {
        this.propertyListener = propertyListener;
    }

    /**
     * Without a listener, changes are dropped rather than queued, so anything set before
     * setPropertyListener is not announced.
     */
    public final void notifyPropertyChanged(final String properyName) {
        if (propertyListener != null) {
            propertyListener.onPropertyChanged(properyName);
        }
    }

    public interface DrawerContent {
        /**
         * Each value except SUGGEST_NO_CHANGES names a raw index that applySuggestion selects:
         * search 0, deals 1, holidays 2, bookings 4, favourites 5.
         */
        enum SelectionSuggestion {
            SUGGESTS_SEARCH_HOTEL_POSITION,
            SUGGEST_SHOW_DEALS_POSITION,
            SUGGEST_SHOW_HRS_HOLIDAYS_POSITION,
            SUGGEST_SHOW_MY_BOOKINGS_POSITION,
            SUGGEST_SHOW_MY_FAVOURITES_POSITION,
            SUGGEST_NO_CHANGES
        }

        void setNavigationListener(NavigationListener listener);

        void setSelectionListener(SelectionListener listener);

        void setAccountTitle(String title);

        void setBookingsBadge(int badgeValue);

        void setFavouritesBadge(int badgeValue);

        void onItemSelected(int position);

        void applySuggestion(SelectionSuggestion suggestion);

        SelectionSuggestion getSelectionSuggestion();

        void setSelectedPosition(int position);

        int getDisplayPosition();

        boolean updateItems();

        ArrayList<DrawerItem> getItems();
    }

    public static class DrawerContentController implements DrawerContent {

        public final HolidayProvider holidayProvider;
        public final DealsProvider dealsProvider;
        public SelectionListener selectionListener;
        public NavigationListener navigationListener;
        /**
         * Items as last built; the list's size depends on dealsEnabled and holidayVisible.
         */
        public ArrayList<DrawerItem> items;
        public String accountTitle;
        /**
         * Raw index of the selected entry, not a list position.
         */
        public int selectedPosition;
        /**
         * These flags hold the values from the last buildItems; the index conversions read them
         * rather than the providers, so positions match the current list.
         */
        public boolean dealsEnabled;
        public boolean holidayVisible;

        public DrawerContentController(HolidayProvider holidayProvider, DealsProvider dealsProvider) {
            this.holidayProvider = holidayProvider;
            this.dealsProvider = dealsProvider;
            // buildItems also sets dealsEnabled and holidayVisible, which every index conversion
            // relies on.
            items = buildItems();
            selectedPosition = 0;
        }

        @Override
        public void setNavigationListener(NavigationListener navigationListener) {
            this.navigationListener = navigationListener;
        }

        @Override
        public void setSelectionListener(SelectionListener selectionListener) {
            this.selectionListener = selectionListener;
        }

        @Override
        public void setAccountTitle(String title) {
            accountTitle = title;

            // Raw index 6 is the account or login item; adjustIndex finds its place in the current
            // list, for example 4 when both optional items are absent.
            final DrawerItem accountItem = items.get(adjustIndex(6));
            accountItem.setSubtitle(title);

            // An empty title turns the item back into the login entry.
            if (StringUtils.isEmpty(title)) {
                accountItem.setTitle(R.string.MyHrs_Login_PageTitle);
            } else {
                accountItem.setTitle(R.string.Menu_My_HRS_Account);
            }
        }

        @Override
        public void setBookingsBadge(int badgeValue) {
            // Raw 4 is bookings and raw 5 is favourites.
            items.get(adjustIndex(4)).setBadge(formatBadge(badgeValue));
        }

        @Override
        public void setFavouritesBadge(int badgeValue) {
            items.get(adjustIndex(5)).setBadge(formatBadge(badgeValue));
        }

        @Override
        public void setSelectedPosition(int position) {
            // Stored as given; getDisplayPosition and getSelectionSuggestion treat it as a raw
            // index.
            selectedPosition = position;
        }

        @Override
        public void onItemSelected(int position) {
            // Without a navigation listener the click is dropped entirely, and the selection
            // listener is not told either.
            if (navigationListener == null) {
                return;
            }

            // The clicked list position is turned into a raw index first; the selection listener
            // and the switch both work on raw indices.
            final int rawPosition = toRawPosition(position);

            if (selectionListener != null) {
                selectionListener.onPositionSelected(rawPosition);
            }

            // Raw 3, 7 and 8 open their screens without changing selectedPosition. Raw 6 becomes
            // selected only when it opens the account. Indices outside 0 to 8 reach only the
            // selection listener.
            switch (rawPosition) {
                case 0:
                    selectedPosition = rawPosition;
                    navigationListener.openHotelSearch();
                    break;
                case 1:
                    selectedPosition = rawPosition;
                    navigationListener.openDeals();
                    break;
                case 2:
                    selectedPosition = rawPosition;
                    navigationListener.openHrsHolidays();
                    break;
                case 3:
                    navigationListener.openPromotion();
                    break;
                case 4:
                    selectedPosition = rawPosition;
                    navigationListener.openMyBookings();
                    break;
                case 5:
                    selectedPosition = rawPosition;
                    navigationListener.openFavourites();
                    break;
                case 6:
                    if (!StringUtils.isEmpty(accountTitle)) {
                        selectedPosition = rawPosition;
                        navigationListener.openAccount();
                    } else {
                        navigationListener.openLogin();
                    }
                    break;
                case 7:
                    navigationListener.openSettings();
                    break;
                case 8:
                    navigationListener.openInformation();
                    break;
            }
        }

        @Override
        public void applySuggestion(SelectionSuggestion suggestion) {
            // SUGGEST_NO_CHANGES matches no case and leaves selectedPosition as it is.
            switch (suggestion) {
                case SUGGEST_SHOW_DEALS_POSITION: {
                    selectedPosition = 1;
                    break;
                }
                case SUGGEST_SHOW_HRS_HOLIDAYS_POSITION: {
                    selectedPosition = 2;
                    break;
                }
                case SUGGESTS_SEARCH_HOTEL_POSITION: {
                    selectedPosition = 0;
                    break;
                }
                case SUGGEST_SHOW_MY_BOOKINGS_POSITION: {
                    selectedPosition = 4;
                    break;
                }
                case SUGGEST_SHOW_MY_FAVOURITES_POSITION: {
                    selectedPosition = 5;
                    break;
                }
            }
        }

        @Override
        public SelectionSuggestion getSelectionSuggestion() {
            // Raw 3, 6, 7 and 8 have no suggestion and map to SUGGEST_NO_CHANGES.
            switch (selectedPosition) {
                case 0: {
                    return SelectionSuggestion.SUGGESTS_SEARCH_HOTEL_POSITION;
                }
                case 1: {
                    return SelectionSuggestion.SUGGEST_SHOW_DEALS_POSITION;
                }
                case 2: {
                    return SelectionSuggestion.SUGGEST_SHOW_HRS_HOLIDAYS_POSITION;
                }
                case 4: {
                    return SelectionSuggestion.SUGGEST_SHOW_MY_BOOKINGS_POSITION;
                }
                case 5: {
                    return SelectionSuggestion.SUGGEST_SHOW_MY_FAVOURITES_POSITION;
                }
            }
            return SelectionSuggestion.SUGGEST_NO_CHANGES;
        }

        @Override
        public int getDisplayPosition() {
            // Example: selectedPosition 4 with deals disabled and the holiday item hidden is shown
            // at list position 2.
            return adjustIndex(selectedPosition);
        }

        @Override
        public ArrayList<DrawerItem> getItems() {
            return items;
        }

        @Override
        public boolean updateItems() {
            // The list is rebuilt only when deals availability or holiday visibility differs from
            // the last build.
            boolean enabled = isDealsEnabled();

            // Holiday visibility is also read live here and compared with the value from the last
            // build.
            if (dealsEnabled != enabled || holidayVisible != holidayProvider.isVisible()) {
                // The new list is built from scratch, so badges set on the old items are not
                // carried over to it.
                items = buildItems();
                return true;
            }

            return false;
        }

        public final ArrayList<DrawerItem> buildItems() {
            final ArrayList<DrawerItem> items = new ArrayList<>();
            final DrawerItem.Builder hotelSearch = new DrawerItem.Builder();
            hotelSearch.setTitle(R.string.Menu_HotelSearch);
            hotelSearch.setTextColor(R.color.jolo_hrs_blue);
            hotelSearch.setIcon(R.drawable.ic_search);
            hotelSearch.setBackground(R.drawable.activated_drawer_item_background_white);
            items.add(hotelSearch.build());
            final DrawerItem.Builder deals = new DrawerItem.Builder();
            deals.setTitle(R.string.Menu_Deals);
            deals.setTextColor(R.color.jolo_hrs_blue);
            deals.setIcon(R.drawable.ic_deals);
            deals.setBackground(R.drawable.activated_drawer_item_background_white);

            // The flag is stored here, before the holiday items are added, because adjustIndex and
            // toRawPosition read it to map positions for this list.
            dealsEnabled = isDealsEnabled();

            if (!dealsEnabled) {
                deals.markInactive();
            }

            items.add(deals.build());

            // Raw 2 exists only while deals are enabled; the deals item at raw 1 is always added,
            // and is just marked inactive when deals are disabled.
            if (dealsEnabled) {
                final DrawerItem.Builder holidays = new DrawerItem.Builder();
                holidays.setTitle(R.string.Menu_HRS_Holidays);
                holidays.setTextColor(R.color.jolo_hrs_blue);
                holidays.setIcon(R.drawable.ic_hrs_holidays);
                holidays.setBackground(R.drawable.activated_drawer_item_background_white);
                holidays.markInactive();
                items.add(holidays.build());
            }

            holidayVisible = holidayProvider.isVisible();

            // Raw 3 is the provider's own item and exists only while the provider is visible.
            if (holidayVisible) {
                items.add(holidayProvider.createItem());
            }

            final DrawerItem.Builder bookings = new DrawerItem.Builder();
            bookings.setTitle(R.string.Menu_MyBookings);
            bookings.setTextColor(R.color.jolo_hrs_blue);
            bookings.setIcon(R.drawable.ic_bookings);
            bookings.setBackground(R.drawable.activated_drawer_item_background_white);
            items.add(bookings.build());
            final DrawerItem.Builder favourites = new DrawerItem.Builder();
            favourites.setTitle(R.string.Menu_Favorites);
            favourites.setTextColor(R.color.jolo_hrs_blue);
            favourites.setIcon(R.drawable.ic_favourites);
            favourites.setBackground(R.drawable.activated_drawer_item_background_white);
            favourites.markInactive();
            items.add(favourites.build());
            final DrawerItem.Builder myHrsLogin = new DrawerItem.Builder();
            myHrsLogin.setTitle(R.string.MyHrs_Login_PageTitle);
            myHrsLogin.setTextColor(R.color.jolo_hrs_blue);
            myHrsLogin.setIcon(R.drawable.ic_my_hrs_login);
            myHrsLogin.setBackground(R.drawable.activated_drawer_item_background_white);
            myHrsLogin.markInactive();
            // Uses the stored account title, so a rebuilt list keeps the account entry as it was.
            if (!StringUtils.isEmpty(accountTitle)) {
                myHrsLogin.setTitle(R.string.Menu_My_HRS_Account);
                myHrsLogin.setSubtitle(accountTitle);
            }
            items.add(myHrsLogin.build());
            final DrawerItem.Builder settings = new DrawerItem.Builder();
            settings.setTitle(R.string.Menu_Settings);
            settings.setTextColor(R.color.jolo_grey);
            settings.setBackground(R.drawable.activated_drawer_item_background_white);
            items.add(settings.build());
            final DrawerItem.Builder info = new DrawerItem.Builder();
            info.setTitle(R.string.Information_Title);
            info.setTextColor(R.color.jolo_grey);
            info.setBackground(R.drawable.activated_drawer_item_background_white);
            // The full list is search, deals, holidays, provider item, bookings, favourites,
            // account, settings and information, raw 0 to 8, minus any absent optional item.
            items.add(info.build());
            return items;
        }

        // Maps a list position back to the full item index, accounting for hidden items.
        public final int toRawPosition(int position) {
            int rawPosition = position;

            // adjustIndex(1) is always 1. Example with deals disabled and the holiday item hidden:
            // list position 2 passes both checks (2 > 1, and 2 > adjustIndex(2), which is 1) and
            // becomes raw 4, bookings.
            if (!dealsEnabled && position > adjustIndex(1)) {
                rawPosition = position + 1;
            }

            if (isHolidayHidden() && position > adjustIndex(2)) {
                rawPosition = rawPosition + 1;
            }

            return rawPosition;
        }

        // Maps a full item index to its list position, skipping hidden items.
        public final int adjustIndex(int position) {
            int adjustedPosition = position;

            // Example with deals disabled and the holiday item hidden: raw 6 loses one for each
            // absent item and becomes list position 4; raw 0 and 1 never move.
            if (!dealsEnabled && position > 1) {
                adjustedPosition = adjustedPosition - 1;
            }

            if (isHolidayHidden() && position > 2) {
                adjustedPosition = adjustedPosition - 1;
            }

            return adjustedPosition;
        }

        public final boolean isDealsEnabled() {
            // Read live by buildItems and updateItems; the index mapping uses dealsEnabled, the state the items were built with.
            return dealsProvider.isEnabled();
        }

        public final boolean isHolidayHidden() {
            return !holidayVisible;
        }

        public final String formatBadge(int badgeValue) {
            String badge = null;

            if (badgeValue != 0) {

                // Example: 7 gives "7", 150 is capped at "99", and 0 gives null, so no badge text
                // is set.
                if (badgeValue > 99) {
                    badge = "99";
                } else {
                    badge = String.valueOf(badgeValue);
                }
            }

            return badge;
        }
    }

    public interface NavigationListener {
        void openHotelSearch();

        void openFavourites();

        void openPromotion();

        void openMyBookings();

        void openAccount();

        void openDeals();

        void openHrsHolidays();

        void openInformation();

        void openSettings();

        void openLogin();
    }
}
