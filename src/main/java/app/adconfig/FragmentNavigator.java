/*
 * Drives fragment navigation for one activity held in a static field, which setActivity must set,
 * because every transaction goes through that activity's FragmentManager. pushFragment and
 * replaceFragment mark the current top fragment hidden, record the new fragment on a static stack,
 * and commit a transaction with a back stack entry. The pop methods mark the top fragment hidden,
 * drop entries from the static stack and pop the matching back stack entries inclusively.
 * getTopFragment reads the static stack first and falls back to scanning the manager. All state is
 * static and shared across the app.
 */
package app.adconfig;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import java.util.List;
import java.util.Stack;

import cn.lordevia.offprint.fragment.BaseFragment;

/**
 * Usage: Fragment导航的管理类
 */
public class FragmentNavigator {
	/**
	 * pushFragment and replaceFragment push here. The other add paths do not, so this can run
	 * shorter than the FragmentManager back stack.
	 */
	private static Stack<Fragment> fragmentStack = new Stack<Fragment>(); // 防止frament栈溢出
	public static boolean isSaveInstanceState = false;// 是否onSaveInstanceState标识
	private static AppCompatActivity activity;

	public static Fragment getTopFragment(){
		// A null entry on top of the stack also triggers the fallback scan.
		if (fragmentStack != null && fragmentStack.size() > 0) {
			Fragment fragment = fragmentStack.lastElement();
			if(fragment != null)return fragment;
		}
		return findVisibleFragment();
	}

	/**
	 * Returns the first fragment in the manager's list whose user-visible hint is true. It returns
	 * null when none is, when the list is null, or when no activity is set.
	 */
	public static Fragment findVisibleFragment(){
		if (activity != null) {
			List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
			if (fragments != null) {
				final int size = fragments.size();
				for(int i = 0; i < size; i++){
					if(fragments.get(i) != null && fragments.get(i).getUserVisibleHint()) return fragments.get(i);
				}
			}
		}
		return null;
	}
	
	/** 标准Fragment添加方法 */
	private final static void addFragment(int content, Fragment f, boolean saveStack)
	{
		if (activity != null && f != null) {
			FragmentManager fm = activity.getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(
					content, f);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			// Only with saveStack does the back key undo this add.
			if(saveStack)ft.addToBackStack(
					null);
			// commitAllowingStateLoss lets the add go through even after the activity has saved
			// its state, but this transaction can then be lost if that state is restored.
			ft.commitAllowingStateLoss();
		}
	}

	/** 添加一个Fragment，同时执行回退到当前Fragment动作 */
	public final synchronized static void pushFragment(int content, Fragment f) {
		// The outgoing fragment is marked hidden before the new one is recorded, so getTopFragment
		// still returns the old top here.
		Fragment fr = getTopFragment();
		FragmentNavigator.pauseFragment(fr);

		// A null fragment is not recorded, and addFragment skips it as well.
		if (f != null) {
			fragmentStack.push(f);
		}
		addFragment(content,f,true);
	}
	
	/** 添加一个Fragment，同时执行回退到当前Fragment动作，并带有一定的参数 */
	public final synchronized static void pushFragmentWithArgs(int content, Fragment f,Bundle args) {
		// Arguments are attached before the push because setArguments must happen before the
		// fragment is added.
		if(args != null){
			// 添加参数数据
			f.setArguments(args);
		}
		
		pushFragment(content,f);
		
	}
	
	/** 隐藏当前Fragment并添加一个Fragment */
	public final synchronized static void hideAndPushFragment(int content, Fragment f) {
		// Hides the current top fragment instead of replacing it. It commits with plain commit,
		// which throws if the activity has already saved its state.
		activity.getSupportFragmentManager().beginTransaction().hide(getTopFragment()).add(content, f)
				.addToBackStack(null).commit();
	}
	
	/** 替换一个Fragment，同时执行回退到当前Fragment动作 */
	public final static void replaceFragment(int content, Fragment f) {
		Fragment fr = getTopFragment();
		FragmentNavigator.pauseFragment(fr);

		// Above 15 tracked fragments, every back stack entry is popped before this replace is
		// tracked and committed.
		if (fragmentStack.size() > 15) {
			FragmentNavigator.popFragments();
		}
		// 防止栈溢出
		if (fragmentStack != null && f != null) {
			// The new fragment is recorded only after any clearing, so popFragments cannot remove
			// it from the static stack.
			fragmentStack.push(f);
		}

		if (activity != null && f != null) {
			FragmentManager fm = activity.getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();

			// replace removes the fragments now in the container; the back stack entry lets the
			// back key restore them.
			ft.replace(content, f);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			ft.addToBackStack(null);
			// 允许状态丢失的提交
			ft.commitAllowingStateLoss();
		}
	}

	/** 弹出与当前Fragment同级的Fragment(同级只有一个的话，相当于回退上一个Fragment) */
	public final synchronized static void popFragment() {
		try {
			FragmentManager fm = activity.getSupportFragmentManager();

			if (fm.getBackStackEntryCount() > 0) {
				int index = fm.getBackStackEntryCount() - 1;

				if (index < 0) {
					return;
				}

				// The newest entry is popped inclusively, which removes just that entry. For
				// example, with 3 entries index 2 is popped and 2 remain.
				int id = fm.getBackStackEntryAt(index).getId();

				Fragment fr = getTopFragment();
				FragmentNavigator.pauseFragment(fr);
				
				// One static-stack entry is removed per back stack entry popped, which keeps the
				// two in step for fragments added through pushFragment or replaceFragment.
				if (fragmentStack != null && fragmentStack.size() > 0) {
					fragmentStack.pop();
				}
				
				// 连同该条目一起出栈
				fm.popBackStack(id, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
		} catch (Exception ex) {
			// Any failure, including a null activity, is printed and swallowed.
			ex.printStackTrace();
		}
	}

	/** 弹出与当前Fragment同级的Fragment两次(同级只有一个的话，相当于回退上二个Fragment) */
	public final synchronized static void popTwoFragments() {
		try {
			FragmentManager fm = activity.getSupportFragmentManager();

			if (fm.getBackStackEntryCount() > 0) {
				/*
				 * 退回前前页面
				 */
				int index = fm.getBackStackEntryCount() - 2;

				if (index < 0) {
					return;
				}

				// Popping inclusively from the second-newest entry removes the top two. For
				// example, 4 entries give index 2 and leave 2; with 1 entry the index is -1 and
				// nothing happens.
				int id = fm.getBackStackEntryAt(index).getId();

				Fragment fr = null;// 上一个需要离开的Fragment
				fr = getTopFragment();
				FragmentNavigator.pauseFragment(fr);
				
				// Two static-stack entries are dropped to match, each only while the stack is
				// non-empty.
				if (fragmentStack != null && fragmentStack.size() > 0) {
					fragmentStack.pop();
				}
				
				if (fragmentStack != null && fragmentStack.size() > 0) {
					fragmentStack.pop();
				}
				// 连同该条目一起出栈
				fm.popBackStack(id, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/** 弹出与当前Fragment同级的Fragment所有fragment(同级只有一个的话，相当于回退上所有Fragment) */
	public final synchronized static void popFragments() {
		try {
			FragmentManager fm = activity.getSupportFragmentManager();

			int count = fm.getBackStackEntryCount();
			// count is read once, and each pass pops the entry at index count-1-i. popBackStack is
			// asynchronous, so getBackStackEntryAt still sees the original entries while the loop
			// runs. Each pass also drops one tracked fragment and marks the new top hidden.
			for (int i = 0; count > 0 && i < count; i++) {
				/*
				 * 从栈顶开始依次退回
				 */
				int index = count - 1 - i;

				if (index < 0) {
					return;
				}

				int id = fm.getBackStackEntryAt(index).getId();

				Fragment fr = null;// 上一个需要离开的Fragment
				fr = getTopFragment();
				FragmentNavigator.pauseFragment(fr);
				
				if (fragmentStack != null && fragmentStack.size() > 0) {
					fragmentStack.pop();
				}
				// 连同该条目一起出栈
				fm.popBackStack(id, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/** 添加一个Fragment，但是不保存到栈中 */
	public final synchronized static void addFragmentNoBackStack(int content, Fragment f) {
		// The fragment gets no back stack entry, so the back key does not remove it through an
		// entry of its own.
		addFragment(content, f, false);
	}

	/** 切换或者执行Fragment回退到当前Fragment动作 */
	public final static void resumeFragment(Fragment f) {
		// Only BaseFragment instances that are currently added get markVisible; null and other
		// fragments are ignored, and any exception from the call is swallowed. pauseFragment below
		// applies the same rule with markHidden.
		if (f != null) {
			if (f instanceof BaseFragment && f.isAdded()) {
				try {
					BaseFragment baseFragment = (BaseFragment) f;

					baseFragment.markVisible();
				} catch (Exception e) {
				}
			}
		}
	}

	/** 切换或者执行回退到当前Fragment动作 */
	public final static void pauseFragment(Fragment f) {
		if (f != null) {
			if (f instanceof BaseFragment && f.isAdded()) {
				try {
					BaseFragment baseFragment = (BaseFragment) f;

					baseFragment.markHidden();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Every method uses the activity set here, and a later call switches all of them to the new
	 * activity.
	 */
	public static void setActivity(AppCompatActivity opener) {
		activity = opener;
	}
}
