/*
 * Declares eighty-nine int compile-time constants, each named after its own value, covering every
 * integer from 2131361800 through 2131361888 exactly once. They are laid out as five ascending
 * runs, one of them a single value, not as one sorted list. Classes that read them get the values
 * inlined when they compile, so changing a value here affects only callers rebuilt afterwards.
 */
package unnamed;

public final class LayoutResources {

	/**
	 * Twenty-six consecutive values, 2131361826 to 2131361851. The values below it, from
	 * 2131361800, are declared later.
	 */
	public final static int LAYOUT_2131361826 = 2131361826;

	public final static int LAYOUT_2131361827 = 2131361827;

	public final static int LAYOUT_2131361828 = 2131361828;

	public final static int LAYOUT_2131361829 = 2131361829;

	public final static int LAYOUT_2131361830 = 2131361830;

	public final static int LAYOUT_2131361831 = 2131361831;

	public final static int LAYOUT_2131361832 = 2131361832;

	public final static int LAYOUT_2131361833 = 2131361833;

	public final static int LAYOUT_2131361834 = 2131361834;

	public final static int LAYOUT_2131361835 = 2131361835;

	public final static int LAYOUT_2131361836 = 2131361836;

	public final static int LAYOUT_2131361837 = 2131361837;

	public final static int LAYOUT_2131361838 = 2131361838;

	public final static int LAYOUT_2131361839 = 2131361839;

	public final static int LAYOUT_2131361840 = 2131361840;

	public final static int LAYOUT_2131361841 = 2131361841;

	public final static int LAYOUT_2131361842 = 2131361842;

	public final static int LAYOUT_2131361843 = 2131361843;

	public final static int LAYOUT_2131361844 = 2131361844;

	public final static int LAYOUT_2131361845 = 2131361845;

	public final static int LAYOUT_2131361846 = 2131361846;

	public final static int LAYOUT_2131361847 = 2131361847;

	public final static int LAYOUT_2131361848 = 2131361848;

	public final static int LAYOUT_2131361849 = 2131361849;

	public final static int LAYOUT_2131361850 = 2131361850;

	public final static int LAYOUT_2131361851 = 2131361851;

	/**
	 * Single value 2131361800, the lowest in the class.
	 */
	public final static int LAYOUT_2131361800 = 2131361800;

	/**
	 * Eleven consecutive values, 2131361878 to 2131361888, the top of the range. The values
	 * between this run and the first follow next.
	 */
	public final static int LAYOUT_2131361878 = 2131361878;

	public final static int LAYOUT_2131361879 = 2131361879;

	public final static int LAYOUT_2131361880 = 2131361880;

	public final static int LAYOUT_2131361881 = 2131361881;

	public final static int LAYOUT_2131361882 = 2131361882;

	public final static int LAYOUT_2131361883 = 2131361883;

	public final static int LAYOUT_2131361884 = 2131361884;

	public final static int LAYOUT_2131361885 = 2131361885;

	public final static int LAYOUT_2131361886 = 2131361886;

	public final static int LAYOUT_2131361887 = 2131361887;

	public final static int LAYOUT_2131361888 = 2131361888;

	/**
	 * Twenty-six consecutive values, 2131361852 to 2131361877. They join the first run's end at
	 * 2131361851 to the previous run's start at 2131361878.
	 */
	public final static int LAYOUT_2131361852 = 2131361852;

	public final static int LAYOUT_2131361853 = 2131361853;

	public final static int LAYOUT_2131361854 = 2131361854;

	public final static int LAYOUT_2131361855 = 2131361855;

	public final static int LAYOUT_2131361856 = 2131361856;

	public final static int LAYOUT_2131361857 = 2131361857;

	public final static int LAYOUT_2131361858 = 2131361858;

	public final static int LAYOUT_2131361859 = 2131361859;

	public final static int LAYOUT_2131361860 = 2131361860;

	public final static int LAYOUT_2131361861 = 2131361861;

	public final static int LAYOUT_2131361862 = 2131361862;

	public final static int LAYOUT_2131361863 = 2131361863;

	public final static int LAYOUT_2131361864 = 2131361864;

	public final static int LAYOUT_2131361865 = 2131361865;

	public final static int LAYOUT_2131361866 = 2131361866;

	public final static int LAYOUT_2131361867 = 2131361867;

	public final static int LAYOUT_2131361868 = 2131361868;

	public final static int LAYOUT_2131361869 = 2131361869;

	public final static int LAYOUT_2131361870 = 2131361870;

	public final static int LAYOUT_2131361871 = 2131361871;

	public final static int LAYOUT_2131361872 = 2131361872;

	public final static int LAYOUT_2131361873 = 2131361873;

	public final static int LAYOUT_2131361874 = 2131361874;

	public final static int LAYOUT_2131361875 = 2131361875;

	public final static int LAYOUT_2131361876 = 2131361876;

	public final static int LAYOUT_2131361877 = 2131361877;

	/**
	 * Final run of twenty-five values, 2131361801 to 2131361825. It fills the space between the
	 * lone 2131361800 and the first run.
	 */
	public final static int LAYOUT_2131361801 = 2131361801;

	public final static int LAYOUT_2131361802 = 2131361802;

	public final static int LAYOUT_2131361803 = 2131361803;

	public final static int LAYOUT_2131361804 = 2131361804;

	public final static int LAYOUT_2131361805 = 2131361805;

	public final static int LAYOUT_2131361806 = 2131361806;

	public final static int LAYOUT_2131361807 = 2131361807;

	public final static int LAYOUT_2131361808 = 2131361808;

	public final static int LAYOUT_2131361809 = 2131361809;

	public final static int LAYOUT_2131361810 = 2131361810;

	public final static int LAYOUT_2131361811 = 2131361811;

	public final static int LAYOUT_2131361812 = 2131361812;

	public final static int LAYOUT_2131361813 = 2131361813;

	public final static int LAYOUT_2131361814 = 2131361814;

	public final static int LAYOUT_2131361815 = 2131361815;

	public final static int LAYOUT_2131361816 = 2131361816;

	public final static int LAYOUT_2131361817 = 2131361817;

	public final static int LAYOUT_2131361818 = 2131361818;

	public final static int LAYOUT_2131361819 = 2131361819;

	public final static int LAYOUT_2131361820 = 2131361820;

	public final static int LAYOUT_2131361821 = 2131361821;

	public final static int LAYOUT_2131361822 = 2131361822;

	public final static int LAYOUT_2131361823 = 2131361823;

	public final static int LAYOUT_2131361824 = 2131361824;

	public final static int LAYOUT_2131361825 = 2131361825;

}
