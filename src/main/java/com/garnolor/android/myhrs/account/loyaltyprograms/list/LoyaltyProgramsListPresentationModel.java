package com.garnolor.android.myhrs.account.loyaltyprograms.list;

import com.garnolor.android.R;
import com.garnolor.android.common.model.loyaltyprogram.HRSLoyaltyProgram;
import com.garnolor.android.common.presentationmodel.PresentationModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.BindingAnnotations;
import unnamed.LoyaltyProgramsListView;

/**
 * Backs the bonus card list. Every position argument indexes loyaltyProgramList, so a position at
 * or beyond its size throws IndexOutOfBoundsException.
 */
public class LoyaltyProgramsListPresentationModel extends PresentationModel<LoyaltyProgramsListView>
{
	public boolean isTablet = false;

	public List<HRSLoyaltyProgram> loyaltyProgramList = new ArrayList<>();

	public void setTablet(boolean isTablet) {
		this.isTablet = isTablet;
	}

	/**
	 * Returns the number of cards.
	 */
	@BindingAnnotations.CollectionCount(property = "cardListCount", id = R.id.bonus_cards_list)
	public int getBonusCardsCount()
	{
		return loyaltyProgramList.size();
	}

	/**
	 * Returns the transition Name of a hrs bonus card on tablet.
	 *
	 * @param position int
	 */
	@BindingAnnotations.TransitionName(property = "transitionName", id = R.id.bonus_card_transition_view_tablet)
	public String getTransitionNameTablet(int position)
	{
		// Exactly one of the two transition name getters returns a name, depending on isTablet, so
		// only the view of the active layout gets one. The name is the transition_bonus_card
		// string formatted with the program type.
		return isTablet ? String.format(host.getString(R.string.transition_bonus_card), loyaltyProgramList.get(position).getProgramType()) : null;
	}

	/**
	 * Returns the transition Name of a hrs bonus card.
	 *
	 * @param position int
	 */
	@BindingAnnotations.TransitionName(property = "transitionName", id = R.id.bonus_card_transition_view)
	public String getTransitionName(int position)
	{
		return isTablet ? null : String.format(host.getString(R.string.transition_bonus_card), loyaltyProgramList.get(position).getProgramType());
	}

	/**
	 * Opens the details of the clicked bonus card.
	 *
	 * @param currentProgram int
	 */
	@BindingAnnotations.OnItemClick(id = R.id.bonus_card_transition_view)
	public void openLoyaltyCard(final int currentProgram)
	{
		// Both the program type and the position are passed; the fragment uses the position to
		// find the clicked card's view.
		value.openCard(loyaltyProgramList.get(currentProgram).getProgramType(), currentProgram);
	}

	/**
	 * Returns the name of the bonus card at index currentProgram.
	 *
	 * @param currentProgram int
	 */
	@BindingAnnotations.Text(property = "cardTitle", id = R.id.bonus_card_title)
	public String getProgramTitle(int currentProgram)
	{
		return loyaltyProgramList.get(currentProgram).getProgramName();
	}

	/**
	 * Returns the image resource of the bonus card at index currentProgram.
	 *
	 * @param currentProgram int
	 */
	@BindingAnnotations.ImageResource(property = "cardImage", id = R.id.bonus_card_image)
	public int getProgramImage(int currentProgram)
	{
		return loyaltyProgramList.get(currentProgram).getIconResId();
	}

	/**
	 * Refills the existing list instead of swapping the reference. The list is cleared first, so a
	 * null argument leaves it empty and then ArrayList.addAll throws NullPointerException.
	 */
	public void replaceLoyaltyPrograms(List<HRSLoyaltyProgram> loyaltyPrograms) {
		loyaltyProgramList.clear();
		loyaltyProgramList.addAll(loyaltyPrograms);
	}
}
