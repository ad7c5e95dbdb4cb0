/*
 * Declares 125 int compile-time constants, each named after its own value, in thirteen ascending
 * runs of varying length rather than one sorted list. Together they cover every integer from
 * 2131230759 to 2131230868 and from 2131230924 to 2131230938, each once. No constant holds a value
 * from 2131230869 to 2131230923. The values are inlined into reading classes when those classes
 * compile, so an edit here reaches only callers that are rebuilt.
 */
package unnamed;

public final class IdResources {

	/**
	 * Run of twenty-six consecutive values, 2131230785 to 2131230810; the values just below and
	 * just above it are declared elsewhere in the class.
	 */
	public final static int ID_2131230785 = 2131230785;

	public final static int ID_2131230786 = 2131230786;

	public final static int ID_2131230787 = 2131230787;

	public final static int ID_2131230788 = 2131230788;

	public final static int ID_2131230789 = 2131230789;

	public final static int ID_2131230790 = 2131230790;

	public final static int ID_2131230791 = 2131230791;

	public final static int ID_2131230792 = 2131230792;

	public final static int ID_2131230793 = 2131230793;

	public final static int ID_2131230794 = 2131230794;

	public final static int ID_2131230795 = 2131230795;

	public final static int ID_2131230796 = 2131230796;

	public final static int ID_2131230797 = 2131230797;

	public final static int ID_2131230798 = 2131230798;

	public final static int ID_2131230799 = 2131230799;

	public final static int ID_2131230800 = 2131230800;

	public final static int ID_2131230801 = 2131230801;

	public final static int ID_2131230802 = 2131230802;

	public final static int ID_2131230803 = 2131230803;

	public final static int ID_2131230804 = 2131230804;

	public final static int ID_2131230805 = 2131230805;

	public final static int ID_2131230806 = 2131230806;

	public final static int ID_2131230807 = 2131230807;

	public final static int ID_2131230808 = 2131230808;

	public final static int ID_2131230809 = 2131230809;

	public final static int ID_2131230810 = 2131230810;

	/**
	 * Single value 2131230759, the lowest in the class; 2131230760 also stands alone, further
	 * down.
	 */
	public final static int ID_2131230759 = 2131230759;

	/**
	 * Six consecutive values, 2131230832 to 2131230837.
	 */
	public final static int ID_2131230832 = 2131230832;

	public final static int ID_2131230833 = 2131230833;

	public final static int ID_2131230834 = 2131230834;

	public final static int ID_2131230835 = 2131230835;

	public final static int ID_2131230836 = 2131230836;

	public final static int ID_2131230837 = 2131230837;

	/**
	 * Two values from the upper block, 2131230929 and 2131230930, placed between runs of the lower
	 * block.
	 */
	public final static int ID_2131230929 = 2131230929;

	public final static int ID_2131230930 = 2131230930;

	/**
	 * Eighteen consecutive values, 2131230838 to 2131230855, continuing directly after the six
	 * above.
	 */
	public final static int ID_2131230838 = 2131230838;

	public final static int ID_2131230839 = 2131230839;

	public final static int ID_2131230840 = 2131230840;

	public final static int ID_2131230841 = 2131230841;

	public final static int ID_2131230842 = 2131230842;

	public final static int ID_2131230843 = 2131230843;

	public final static int ID_2131230844 = 2131230844;

	public final static int ID_2131230845 = 2131230845;

	public final static int ID_2131230846 = 2131230846;

	public final static int ID_2131230847 = 2131230847;

	public final static int ID_2131230848 = 2131230848;

	public final static int ID_2131230849 = 2131230849;

	public final static int ID_2131230850 = 2131230850;

	public final static int ID_2131230851 = 2131230851;

	public final static int ID_2131230852 = 2131230852;

	public final static int ID_2131230853 = 2131230853;

	public final static int ID_2131230854 = 2131230854;

	public final static int ID_2131230855 = 2131230855;

	/**
	 * Eleven consecutive values, 2131230811 to 2131230821, picking up right after the first run's
	 * 2131230810.
	 */
	public final static int ID_2131230811 = 2131230811;

	public final static int ID_2131230812 = 2131230812;

	public final static int ID_2131230813 = 2131230813;

	public final static int ID_2131230814 = 2131230814;

	public final static int ID_2131230815 = 2131230815;

	public final static int ID_2131230816 = 2131230816;

	public final static int ID_2131230817 = 2131230817;

	public final static int ID_2131230818 = 2131230818;

	public final static int ID_2131230819 = 2131230819;

	public final static int ID_2131230820 = 2131230820;

	public final static int ID_2131230821 = 2131230821;

	/**
	 * Five values, 2131230924 to 2131230928. They open the upper block, which begins after the
	 * span of values that no constant holds.
	 */
	public final static int ID_2131230924 = 2131230924;

	public final static int ID_2131230925 = 2131230925;

	public final static int ID_2131230926 = 2131230926;

	public final static int ID_2131230927 = 2131230927;

	public final static int ID_2131230928 = 2131230928;

	/**
	 * Ten consecutive values, 2131230822 to 2131230831. They close the gap between the run ending
	 * at 2131230821 and the run starting at 2131230832.
	 */
	public final static int ID_2131230822 = 2131230822;

	public final static int ID_2131230823 = 2131230823;

	public final static int ID_2131230824 = 2131230824;

	public final static int ID_2131230825 = 2131230825;

	public final static int ID_2131230826 = 2131230826;

	public final static int ID_2131230827 = 2131230827;

	public final static int ID_2131230828 = 2131230828;

	public final static int ID_2131230829 = 2131230829;

	public final static int ID_2131230830 = 2131230830;

	public final static int ID_2131230831 = 2131230831;

	/**
	 * Single value 2131230760, between the class's lowest value and the final run, which starts at
	 * 2131230761.
	 */
	public final static int ID_2131230760 = 2131230760;

	/**
	 * Three values, 2131230856 to 2131230858, continuing after 2131230855.
	 */
	public final static int ID_2131230856 = 2131230856;

	public final static int ID_2131230857 = 2131230857;

	public final static int ID_2131230858 = 2131230858;

	/**
	 * Eight values, 2131230931 to 2131230938, ending the upper block; 2131230938 is the highest
	 * value in the class.
	 */
	public final static int ID_2131230931 = 2131230931;

	public final static int ID_2131230932 = 2131230932;

	public final static int ID_2131230933 = 2131230933;

	public final static int ID_2131230934 = 2131230934;

	public final static int ID_2131230935 = 2131230935;

	public final static int ID_2131230936 = 2131230936;

	public final static int ID_2131230937 = 2131230937;

	public final static int ID_2131230938 = 2131230938;

	/**
	 * Ten values, 2131230859 to 2131230868; 2131230868 is the highest value of the lower block.
	 */
	public final static int ID_2131230859 = 2131230859;

	public final static int ID_2131230860 = 2131230860;

	public final static int ID_2131230861 = 2131230861;

	public final static int ID_2131230862 = 2131230862;

	public final static int ID_2131230863 = 2131230863;

	public final static int ID_2131230864 = 2131230864;

	public final static int ID_2131230865 = 2131230865;

	public final static int ID_2131230866 = 2131230866;

	public final static int ID_2131230867 = 2131230867;

	public final static int ID_2131230868 = 2131230868;

	/**
	 * Final run of twenty-four values, 2131230761 to 2131230784. It joins the lone 2131230760 to
	 * the first run's start at 2131230785.
	 */
	public final static int ID_2131230761 = 2131230761;

	public final static int ID_2131230762 = 2131230762;

	public final static int ID_2131230763 = 2131230763;

	public final static int ID_2131230764 = 2131230764;

	public final static int ID_2131230765 = 2131230765;

	public final static int ID_2131230766 = 2131230766;

	public final static int ID_2131230767 = 2131230767;

	public final static int ID_2131230768 = 2131230768;

	public final static int ID_2131230769 = 2131230769;

	public final static int ID_2131230770 = 2131230770;

	public final static int ID_2131230771 = 2131230771;

	public final static int ID_2131230772 = 2131230772;

	public final static int ID_2131230773 = 2131230773;

	public final static int ID_2131230774 = 2131230774;

	public final static int ID_2131230775 = 2131230775;

	public final static int ID_2131230776 = 2131230776;

	public final static int ID_2131230777 = 2131230777;

	public final static int ID_2131230778 = 2131230778;

	public final static int ID_2131230779 = 2131230779;

	public final static int ID_2131230780 = 2131230780;

	public final static int ID_2131230781 = 2131230781;

	public final static int ID_2131230782 = 2131230782;

	public final static int ID_2131230783 = 2131230783;

	public final static int ID_2131230784 = 2131230784;

}
