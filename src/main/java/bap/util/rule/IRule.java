package bap.util.rule;

/**
 * <p>Title: 命名规则的对外接口 </p>
 */
@FunctionalInterface
public interface IRule {

	/**
	 * @param baseName 基准名称
	 * @return String
	 * <p>Description: 命名规则 务必最后return出一个值作为命名结果</p>
	 */
	public String getName(String baseName);

}
