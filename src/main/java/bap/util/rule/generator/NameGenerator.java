/*
 * Base class for name generators: a subclass uses the naming policy chosen by setPolicy inside its
 * generateName. setPolicy maps a policy name to a rule class in bap.util.rule, so callers must set
 * it before generating any names.
 */
package bap.util.rule.generator;

import bap.util.SysInfoUtil;
import bap.util.rule.CustomRule;
import bap.util.rule.IRule;

import org.apache.log4j.Logger;

/**
 * <p>Title:命名策略的主体 </p>
 * <p>Description: DATEPOLICY = "DateRule" UUIDPOLICY = "UUIDRule"
 * DEFAULTPOLICY = "DefaultRule" CUSTOMPOLICY = "CustomRule"</p>
 */
public abstract class NameGenerator {

    Logger log = Logger.getLogger(SysInfoUtil.class);

	/**
	 * 日期
	 */
	public static final String DATEPOLICY = "DateRule";
	/**
	 * 约定
	 */
	public static final String DEFAULTPOLICY = "DefaultRule";
	/**
	 * UUID
	 */
	public static final String UUIDPOLICY = "UUIDRule";
	/**
	 * 定义
	 */
	public static final String CUSTOMPOLICY = "CustomRule";
	/**
	 * 命名规则类所在的包
	 */
	public static final String BASEPACKAGE = "bap.util.rule.";
	/**
	 * 通过setPolicy反射初始化的命名规则
	 */
	protected IRule policy;

	/**
	 * 主要功能：根据传入的字段生成对应规则的命名方式
	 *
	 * @param policyName
	 */
	@SuppressWarnings("unchecked")
	public void setPolicy(String policyName) {
		// CustomRule has a private constructor, so creating it by reflection would fail. Its
		// singleton is used instead, which also shares its counters across all generators.
		if (policyName.equals(CUSTOMPOLICY)) {
			policy = CustomRule.getInstance();
		} else {
			Class<IRule> cla = null;
			try {
				cla = (Class<IRule>) Class.forName(BASEPACKAGE + policyName);
				policy = cla.newInstance();
			} catch (Exception e) {
				// A failed load is only logged and leaves the previous policy, which may be null,
				// in place.
				log.info("异常:", e);
			}
		}
	}

	/**
	 * 生成名称的抽象方法
	 * @param path 传入的类型
	 * @return String
	 */
	public abstract String generateName(String path);

}
